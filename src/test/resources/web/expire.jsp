<%@ page contentType="text/plain; charset=UTF-8" %><%@ page import="com.evneren.eportal.component.PWTRequestContext, com.evneren.eportal.user.*" %><%--
 Test page (servlet/pd?_method=test/expire.jsp&domain=..&days=..): passwords of the domain live that many days.
--%><%
UserService us = PWTRequestContext.getRequestContextFrom(request).getSessionContext().getUserService();
Domain domain = UserPackageToolkit.makeDomain(request.getParameter("domain"));
PasswordPolicy policy = us.getPasswordPolicy(domain, Boolean.TRUE);
policy.setExpiration(Integer.parseInt(request.getParameter("days")));
us.setPasswordPolicy(domain, policy);
%>expiration=<%= us.getPasswordPolicy(domain, Boolean.TRUE).getExpiration() %>
