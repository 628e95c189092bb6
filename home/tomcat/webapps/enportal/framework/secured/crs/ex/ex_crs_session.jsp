<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>No session</title></head>
<body>
<h2 id="crsTitle">No session</h2>
<p>This request has no valid portal session; please sign in.</p>
<%= crsDetails(request) %>
</body>
</html>
