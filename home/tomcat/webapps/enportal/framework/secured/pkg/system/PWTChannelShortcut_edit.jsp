<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.component.impl.PWTChannelShortcut, com.evneren.eportal.type.PortalValueHolder" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A channel shortcut "edit": the channel it points to and the request it asks for. A posted form
     stores them. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent shortcut = rc.getCurrentComponentResolved();
String message = null;
if ("POST".equals(request.getMethod()) && request.getParameter("target") != null) {
   shortcut.setProperty(PWTChannelShortcut.PWTCRS_COMPID, new PortalValueHolder(request.getParameter("target")));
   shortcut.setProperty(PWTChannelShortcut.PWTCRS_REQUEST, new PortalValueHolder(request.getParameter("shortcutRequest")));
   rc.getComponentManager().setComponent(shortcut);
   message = "Saved.";
}
String target = (String) shortcut.getValue(PWTChannelShortcut.PWTCRS_COMPID, "");
String requestType = (String) shortcut.getValue(PWTChannelShortcut.PWTCRS_REQUEST, "");
%>
<h3>Shortcut <portal:out value="<%= shortcut.getReference().getRefID() %>"/></h3>
<% if (message != null) { %><p id="message"><%= message %></p><% } %>
<form method="post" action="<%= PortalRequestUtility.absoluteCB(shortcut.getReference().getRefID(), "edit") %>">
<table>
<tr><td>Channel</td><td><input type="text" name="target" value="<portal:out value="<%= target %>"/>">
 <a href="<%= PortalRequestUtility.absoluteCB(shortcut.getReference().getRefID(), "lookup") %>">choose</a></td></tr>
<tr><td>Request</td><td><input type="text" name="shortcutRequest" value="<portal:out value="<%= requestType %>"/>"></td></tr>
<tr><td></td><td><input type="submit" value="Save"></td></tr>
</table>
</form>
