<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Lock not held</title></head>
<body>
<h2 id="crsTitle">Lock not held</h2>
<p>The rules release or extend a lock this request does not hold.</p>
<%= crsDetails(request) %>
</body>
</html>
