<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.dispatch.DispatchUtilities, com.evneren.eportal.session.SessionContext, com.evneren.eportal.loginproxy.*, com.evneren.eportal.redirection.control.data.ProxyEncoderUtil, java.net.URL" %>
<%@ include file="ex_crs_info.jspf" %>
<%--
  A back-end site asks for Basic authentication and no credentials are stored for it
  (AuthException). Included by the content retrieval servlet, this page asks for the user name
  and password; posted back here (through the dispatch servlet), it stores them (auth definition
  "basic", valid for the user, for the back end's host and port) through the session's
  LPSAuthenticationService and returns to the page, which the login proxy then signs in to.
--%>
<%
if ("POST".equals(request.getMethod()) && request.getParameter("crs_authtarget") != null)
{
   SessionContext sc = DispatchUtilities.getRequestAccessor().getSessionContext(request);
   URL target = new URL(request.getParameter("crs_authtarget"));
   int port = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
   LPSAuthenticationService lps = sc.getLPSAuthenticationService();
   LPSAuthentication auth = lps.newAuthentication("by URL", "basic");
   auth.setResource(new ResourceValidForURL(target.getHost(), String.valueOf(port), null));
   auth.getAuthDefinition().setValue("username", request.getParameter("username"), auth, AuthProperty.VIEW_MODE);
   auth.getAuthDefinition().setValue("password", request.getParameter("password"), auth, AuthProperty.VIEW_MODE);
   auth.setValidForUser(sc.getActor().getUser());
   lps.setAuthentication(auth);
   response.sendRedirect(request.getParameter("crs_authreturn"));
   return;
}
String coded = request.getHeader("_crs_request_uri");
String target = coded == null ? "" : ProxyEncoderUtil.decodeString(coded);
%>
<html>
<head><title>Sign in</title></head>
<body>
<h2 id="crsTitle">Sign in to <%= crsText(target) %></h2>
<p>This site asks for a user name and password. They are kept for you and used from now on.</p>
<form id="crsAuthForm" method="post" action="<%= request.getContextPath() %>/servlet/pd?_method=crs/ex/ex_crs_auth.jsp">
<input type="hidden" name="crs_authtarget" value="<%= crsText(target) %>">
<input type="hidden" name="crs_authreturn" value="<%= crsText(coded) %>">
<table>
<tr><td>User name</td><td><input type="text" name="username"></td></tr>
<tr><td>Password</td><td><input type="password" name="password"></td></tr>
</table>
<input type="submit" value="Sign in">
</form>
<%= crsDetails(request) %>
</body>
</html>
