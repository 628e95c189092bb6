<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Transformation failed</title></head>
<body>
<h2 id="crsTitle">Transformation failed</h2>
<p>The XSL transformation of the page failed.</p>
<%= crsDetails(request) %>
</body>
</html>
