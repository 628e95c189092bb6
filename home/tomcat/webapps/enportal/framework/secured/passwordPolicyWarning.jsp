<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- The password policy's page: the warning or failure message of the login. --%>
<html>
<head><title>Portal - Password</title></head>
<body>
<h2>Password</h2>
<p id="error"><portal:out value='<%= (String) request.getAttribute("error") %>'/></p>
<p><a href="<portal:pdReference absolute="true"/>">Continue to the portal</a></p>
</body>
</html>
