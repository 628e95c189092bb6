<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Back-end error</title></head>
<body>
<h2 id="crsTitle">Back-end error</h2>
<p>The back-end request failed.</p>
<%= crsDetails(request) %>
</body>
</html>
