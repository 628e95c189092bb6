<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Nothing to retrieve</title></head>
<body>
<h2 id="crsTitle">Nothing to retrieve</h2>
<p>The request does not say which back-end page to retrieve.</p>
<%= crsDetails(request) %>
</body>
</html>
