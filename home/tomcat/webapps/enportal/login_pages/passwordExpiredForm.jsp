<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- Shown when the login found the user's password expired (PasswordExpiredException). --%>
<%
Exception e = (Exception) request.getAttribute("Exception");
String message = e != null && e.getMessage() != null ? e.getMessage() : "Your password has expired";
%>
<html>
<head><title>Portal - Password expired</title></head>
<body>
<h2>Password expired</h2>
<p id="error"><portal:out value="<%= message %>"/></p>
<p>Please ask your administrator for a new password.</p>
<p><a href="<portal:pdReference absolute="true"/>?logout=1">Back to the login page</a></p>
</body>
</html>
