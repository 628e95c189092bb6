<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Expression syntax error</title></head>
<body>
<h2 id="crsTitle">Expression syntax error</h2>
<p>An expression of the rules of this channel has a syntax error.</p>
<%= crsDetails(request) %>
</body>
</html>
