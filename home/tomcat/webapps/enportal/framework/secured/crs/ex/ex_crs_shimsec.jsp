<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Expression not allowed</title></head>
<body>
<h2 id="crsTitle">Expression not allowed</h2>
<p>An expression of the rules of this channel uses a class it may not use.</p>
<%= crsDetails(request) %>
</body>
</html>
