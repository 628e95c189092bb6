<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Class not found</title></head>
<body>
<h2 id="crsTitle">Class not found</h2>
<p>A class the rules of this channel name could not be loaded.</p>
<%= crsDetails(request) %>
</body>
</html>
