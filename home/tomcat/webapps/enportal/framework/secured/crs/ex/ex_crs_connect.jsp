<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Back end unreachable</title></head>
<body>
<h2 id="crsTitle">Back end unreachable</h2>
<p>The back-end server could not be reached: nothing answered at its address.</p>
<%= crsDetails(request) %>
</body>
</html>
