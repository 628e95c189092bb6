<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- The login page. It posts login=1, userid, password and domainSelect to the dispatch servlet
     (LoginRequestProcessor); "error" is the message of a failed attempt. --%>
<%
String domain = request.getParameter("domain");
if (domain == null || domain.equals("null") || domain.length() == 0) domain = "System";
String user = request.getParameter("user");
if (user == null || user.equals("null")) user = "";
String error = (String) request.getAttribute("error");
%>
<html>
<head><title>Portal - Login</title></head>
<body>
<h2>Portal login</h2>
<% if (error != null) { %>
<p class="error" id="error"><portal:out value="<%= error %>"/></p>
<% } %>
<form name="login" method="post" action="<portal:pdReference absolute="true"/>">
<input type="hidden" name="login" value="1">
<table>
<tr><td>User</td><td><input type="text" name="userid" value="<portal:out value="<%= user %>"/>"></td></tr>
<tr><td>Password</td><td><input type="password" name="password" value=""></td></tr>
<tr><td>Domain</td><td><input type="text" name="domainSelect" value="<portal:out value="<%= domain %>"/>"></td></tr>
<tr><td></td><td><input type="submit" value="Log in"></td></tr>
</table>
</form>
</body>
</html>
