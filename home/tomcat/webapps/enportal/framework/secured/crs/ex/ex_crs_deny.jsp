<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Access denied</title></head>
<body>
<h2 id="crsTitle">Access denied</h2>
<p>The rules of this channel do not allow this request.</p>
<%= crsDetails(request) %>
</body>
</html>
