<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Not found</title></head>
<body>
<h2 id="crsTitle">Not found</h2>
<p>The back-end server has no page at this address.</p>
<%= crsDetails(request) %>
</body>
</html>
