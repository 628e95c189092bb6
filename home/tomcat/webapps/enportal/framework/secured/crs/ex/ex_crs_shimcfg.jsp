<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Expression configuration error</title></head>
<body>
<h2 id="crsTitle">Expression configuration error</h2>
<p>The expression engine of this context is not configured correctly.</p>
<%= crsDetails(request) %>
</body>
</html>
