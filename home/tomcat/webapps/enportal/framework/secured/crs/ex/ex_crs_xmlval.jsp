<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Invalid XML</title></head>
<body>
<h2 id="crsTitle">Invalid XML</h2>
<p>A document failed its XML validation.</p>
<%= crsDetails(request) %>
</body>
</html>
