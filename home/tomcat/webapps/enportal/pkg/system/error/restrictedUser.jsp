<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A restricted user asked for something restricted users may not do. --%>
<html>
<head><title>Portal - Restricted user</title></head>
<body>
<h2>Restricted user</h2>
<p id="error">Your account may not use this function.</p>
<p><a href="<portal:pdReference absolute="true"/>">Back to the portal</a></p>
</body>
</html>
