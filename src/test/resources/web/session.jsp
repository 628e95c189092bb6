<%@ page contentType="text/plain; charset=UTF-8" %><%@ page import="com.evneren.eportal.component.PWTRequestContext, com.evneren.eportal.session.SessionContext" %><%--
 Test page (servlet/pd?_method=test/session.jsp&name=..): the session's actor and the value of one session variable.
--%><%
SessionContext sc = PWTRequestContext.getRequestContextFrom(request).getSessionContext();
%>user=<%= sc.getActor().getUser().getID() %>
role=<%= sc.getActor().getRole().getStringRef() %>
<%= request.getParameter("name") %>=<%= sc.getAttribute(request.getParameter("name")) %>
