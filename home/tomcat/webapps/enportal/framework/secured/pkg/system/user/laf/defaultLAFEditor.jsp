<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A page shell's "edit": its title, logo and menu colours. The form is handled by the
     "handleEdit" request (defaultLAFSave.jsp); "handleDelete" deletes it (lafDelete.jsp). --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTShellContainer pg = (PWTShellContainer) rc.getCurrentComponentResolved();
String refID = pg.getReference().getRefID();
String message = (String) request.getAttribute("laf.message");
%>
<h3>Look and feel <portal:out value="<%= refID %>"/></h3>
<% if (message != null) { %><p id="message"><portal:out value="<%= message %>"/></p><% } %>
<form method="post" action="<%= PortalRequestUtility.absoluteCB(refID, "handleEdit") %>">
<table>
<tr><td>Title</td><td><input type="text" name="title" value="<portal:out value="<%= pg.getTitle() %>"/>"></td></tr>
<tr><td>Logo</td><td><input type="text" name="logo" value="<portal:out value="<%= pg.getLogo() %>"/>"></td></tr>
<tr><td>Menu colour</td><td><input type="text" name="menuBackground" value="<portal:out value="<%= pg.getBackgroundColorOfMenu() %>"/>"></td></tr>
<tr><td>Menu text colour</td><td><input type="text" name="menuForeground" value="<portal:out value="<%= pg.getForegroundColorOfMenu() %>"/>"></td></tr>
<tr><td></td><td><input type="submit" value="Save"></td></tr>
</table>
</form>
<form method="post" action="<%= PortalRequestUtility.absoluteCB(refID, "handleDelete") %>">
<input type="submit" value="Delete">
</form>
