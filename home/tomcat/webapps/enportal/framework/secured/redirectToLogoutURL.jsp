<%-- After a logout that named where to go (_enPortalLogoutURL_). --%><%
response.sendRedirect(request.getParameter("_enPortalLogoutURL_"));
%>
