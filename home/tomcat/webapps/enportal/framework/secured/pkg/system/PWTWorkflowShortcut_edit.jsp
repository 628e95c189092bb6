<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.component.impl.PWTWorkflowShortcut, com.evneren.eportal.type.PortalValueHolder" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A workflow shortcut "edit": the workflow it runs. A posted form stores it; "workflow" in the
     query (from lookup) fills the field. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent shortcut = rc.getCurrentComponentResolved();
String message = null;
if ("POST".equals(request.getMethod()) && request.getParameter("workflow") != null) {
   shortcut.setProperty(PWTWorkflowShortcut.PWTWS_WORKFLOW, new PortalValueHolder(request.getParameter("workflow")));
   rc.getComponentManager().setComponent(shortcut);
   message = "Saved.";
}
String workflow = request.getParameter("workflow") != null ? request.getParameter("workflow") : (String) shortcut.getValue(PWTWorkflowShortcut.PWTWS_WORKFLOW, "");
%>
<h3>Shortcut <portal:out value="<%= shortcut.getReference().getRefID() %>"/></h3>
<% if (message != null) { %><p id="message"><%= message %></p><% } %>
<form method="post" action="<%= PortalRequestUtility.absoluteCB(shortcut.getReference().getRefID(), "edit") %>">
<table>
<tr><td>Workflow</td><td><input type="text" name="workflow" value="<portal:out value="<%= workflow %>"/>">
 <a href="<%= PortalRequestUtility.absoluteCB(shortcut.getReference().getRefID(), "lookup") %>">choose</a></td></tr>
<tr><td></td><td><input type="submit" value="Save"></td></tr>
</table>
</form>
