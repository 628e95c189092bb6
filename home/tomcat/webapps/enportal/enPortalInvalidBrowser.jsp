<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The browser gate's page (ValidateBrowserProcessor): a browser older than jsp.minIEVersion or
     jsp.minNetscapeVersion. --%>
<html>
<head><title>Portal - Browser not supported</title></head>
<body>
<h2>Browser not supported</h2>
<p id="error">This browser is too old for the portal. Please use a newer version.</p>
</body>
</html>
