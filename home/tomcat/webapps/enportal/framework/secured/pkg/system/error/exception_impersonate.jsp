<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.PWTRequestContext, com.evneren.eportal.user.Actor" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- The result of an impersonation (ImpersonateRequestProcessor): its failure message, or the
     actor the session now acts as. --%>
<%
String message = (String) request.getAttribute("error");
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
Actor actor = rc != null ? rc.getActor() : null;
%>
<html>
<head><title>Portal - Switch user</title></head>
<body>
<% if (message != null) { %>
<h2>Unable to switch user</h2>
<p id="error"><portal:out value="<%= message %>"/></p>
<% } else { %>
<h2>User switched</h2>
<p id="result">You are now acting as <portal:out value="<%= actor.getUser().getID() %>"/> in the role <portal:out value="<%= actor.getRole().getStringRef() %>"/>.</p>
<% } %>
<p><a href="<portal:pdReference absolute="true"/>">Continue to the portal</a></p>
</body>
</html>
