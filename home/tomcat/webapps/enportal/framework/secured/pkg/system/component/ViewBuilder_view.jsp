<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, java.util.Iterator" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A view's (or channel container's) "edit": its channels, to remove, and a channel to add.
     The form is handled by the "handleEdit" request (ViewBuilder_storeView.jsp). --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTContainer view = (PWTContainer) rc.getCurrentComponentResolved();
String refID = view.getReference().getRefID();
String message = (String) request.getAttribute("viewBuilder.message");
%>
<h3>Edit <portal:out value="<%= refID %>"/></h3>
<% if (message != null) { %><p id="message"><portal:out value="<%= message %>"/></p><% } %>
<form method="post" action="<%= PortalRequestUtility.absoluteCB(refID, "handleEdit") %>">
<table id="channels">
<%
for (Iterator it = view.getComponents(); it.hasNext();) {
   String child = ((ReferencableComponent) it.next()).getReference().getRefID();
%><tr><td><input type="checkbox" name="remove" value="<portal:out value="<%= child %>"/>"></td><td><portal:out value="<%= child %>"/></td></tr>
<% } %>
</table>
<p>Add channel <input type="text" name="add" value=""> in column <input type="text" name="column" value="0" size="2">
 height <input type="text" name="height" value="150" size="4"></p>
<p><input type="submit" value="Save"> <a href="<%= PortalRequestUtility.absoluteCB(refID, null, "renderType=page") %>">Done</a></p>
</form>
