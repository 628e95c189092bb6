<%-- After a login or a role change: the browser asks for the portal home with its new session
     cookie. --%><%
response.sendRedirect(request.getContextPath() + "/servlet/pd");
%>
