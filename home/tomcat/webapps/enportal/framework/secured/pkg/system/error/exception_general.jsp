<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- The general error page: the message ("error" or "java.util.Exception") and the exception
     the request processors or the component broker left on the request. --%>
<%
String message = (String) request.getAttribute("error");
Object detail = request.getAttribute("java.util.Exception");
Object exception = request.getAttribute("Exception");
%>
<html>
<head><title>Portal - Error</title></head>
<body>
<h2>An error occurred</h2>
<p id="error"><portal:out value="<%= message %>"/></p>
<p id="detail"><portal:out value="<%= detail != null ? detail.toString() : null %>"/></p>
<% if (exception != null) { %>
<pre id="exception"><portal:out value="<%= exception.toString() %>"/></pre>
<% } %>
<p><a href="<portal:pdReference absolute="true"/>">Back to the portal</a></p>
</body>
</html>
