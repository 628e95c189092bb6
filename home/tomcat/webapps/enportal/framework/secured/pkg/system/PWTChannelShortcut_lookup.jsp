<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, java.util.Iterator" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A channel shortcut "lookup" and "lookupSource": the channels it may point to; choosing one
     goes back to the shortcut's edit page with it. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent shortcut = rc.getCurrentComponentResolved();
String edit = PortalRequestUtility.absoluteCB(shortcut.getReference().getRefID(), "edit");
%>
<h3>Channels</h3>
<ul id="channels">
<%
for (Iterator it = rc.getComponentManager().getChannels().iterator(); it.hasNext();) {
   Object next = it.next();
   String ref = next instanceof ReferencableComponent ? ((ReferencableComponent) next).getReference().getRefID() : String.valueOf(next);
%><li><portal:out value="<%= ref %>"/></li>
<% } %>
</ul>
<p><a href="<%= edit %>">Back</a></p>
