<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Session expired</title></head>
<body>
<h2 id="crsTitle">Session expired</h2>
<p>Your portal session is no longer valid; please sign in again.</p>
<%= crsDetails(request) %>
</body>
</html>
