<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Unknown sign-in type</title></head>
<body>
<h2 id="crsTitle">Unknown sign-in type</h2>
<p>The rules name an auth definition that is not registered.</p>
<%= crsDetails(request) %>
</body>
</html>
