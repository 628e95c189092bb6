<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>No route to host</title></head>
<body>
<h2 id="crsTitle">No route to host</h2>
<p>The back-end server cannot be reached from the portal.</p>
<%= crsDetails(request) %>
</body>
</html>
