<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>No sign-in resolver</title></head>
<body>
<h2 id="crsTitle">No sign-in resolver</h2>
<p>No auth resolver is configured for this sign-in type.</p>
<%= crsDetails(request) %>
</body>
</html>
