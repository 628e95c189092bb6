<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Unknown host</title></head>
<body>
<h2 id="crsTitle">Unknown host</h2>
<p>The name of the back-end server could not be resolved.</p>
<%= crsDetails(request) %>
</body>
</html>
