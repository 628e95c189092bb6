<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="ex_crs_info.jspf" %>
<%-- Content retrieval error page, included by the CRS exception of this kind. --%>
<html>
<head><title>Substitution syntax error</title></head>
<body>
<h2 id="crsTitle">Substitution syntax error</h2>
<p>A ${...} term of the rules of this channel has a syntax error.</p>
<%= crsDetails(request) %>
</body>
</html>
