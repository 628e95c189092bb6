<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Unknown component</title></head>
<body>
<h2 id="crsTitle">Unknown component</h2>
<p>The channel this address belongs to does not exist or may not be used.</p>
<%= crsDetails(request) %>
</body>
</html>
