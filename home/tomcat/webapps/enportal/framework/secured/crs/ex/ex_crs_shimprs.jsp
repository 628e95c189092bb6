<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Expression not understood</title></head>
<body>
<h2 id="crsTitle">Expression not understood</h2>
<p>An expression of the rules of this channel could not be parsed.</p>
<%= crsDetails(request) %>
</body>
</html>
