<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Sign-in data not allowed</title></head>
<body>
<h2 id="crsTitle">Sign-in data not allowed</h2>
<p>This sign-in data may not be changed here.</p>
<%= crsDetails(request) %>
</body>
</html>
