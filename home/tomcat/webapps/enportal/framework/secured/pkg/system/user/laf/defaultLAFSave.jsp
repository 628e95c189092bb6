<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*" %>
<%-- A page shell's "handleEdit": stores the edited settings and shows the editor again. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTShellContainer pg = (PWTShellContainer) rc.getCurrentComponent();
if (request.getParameter("title") != null) pg.setTitle(request.getParameter("title"));
if (request.getParameter("logo") != null) pg.setLogo(request.getParameter("logo"));
if (request.getParameter("menuBackground") != null) pg.setBackgroundColorOfMenu(request.getParameter("menuBackground"));
if (request.getParameter("menuForeground") != null) pg.setForegroundColorOfMenu(request.getParameter("menuForeground"));
rc.getComponentManager().setComponent(pg);
request.setAttribute("laf.message", "Saved.");
%>
<jsp:include page="defaultLAFEditor.jsp"/>
