<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Unknown sign-in method</title></head>
<body>
<h2 id="crsTitle">Unknown sign-in method</h2>
<p>The rules name a sign-in method that does not exist.</p>
<%= crsDetails(request) %>
</body>
</html>
