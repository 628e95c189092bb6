<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A component that cannot be read or found. --%>
<%
Object detail = request.getAttribute("java.util.Exception");
String message = detail != null ? detail.toString() : "You may not access this item.";
%>
<html>
<head><title>Portal - Access denied</title></head>
<body>
<h2>Access denied</h2>
<p id="error"><portal:out value="<%= message %>"/></p>
<p><a href="<portal:pdReference absolute="true"/>">Back to the portal</a></p>
</body>
</html>
