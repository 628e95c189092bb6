<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Unknown sign-in property</title></head>
<body>
<h2 id="crsTitle">Unknown sign-in property</h2>
<p>The rules name a property the auth definition does not have.</p>
<%= crsDetails(request) %>
</body>
</html>
