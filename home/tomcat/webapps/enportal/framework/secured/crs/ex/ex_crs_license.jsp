<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Not licensed</title></head>
<body>
<h2 id="crsTitle">Not licensed</h2>
<p>The package of this channel is not licensed for this use.</p>
<%= crsDetails(request) %>
</body>
</html>
