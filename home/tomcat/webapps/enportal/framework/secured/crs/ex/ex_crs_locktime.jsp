<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Lock wait timed out</title></head>
<body>
<h2 id="crsTitle">Lock wait timed out</h2>
<p>The request waited too long for a lock held by another request.</p>
<%= crsDetails(request) %>
</body>
</html>
