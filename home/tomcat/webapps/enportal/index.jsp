<%-- The portal's entry: everything goes through the dispatch servlet. --%><%
response.sendRedirect(request.getContextPath() + "/servlet/pd");
%>
