<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*" %>
<%-- A view's "channelEvent": channel=<refID> with action=min minimizes the channel in this
     session, action=max restores it; the view is then rendered again. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTContainer view = (PWTContainer) rc.getCurrentComponentResolved();
String channel = request.getParameter("channel");
String action = request.getParameter("action");
if (channel != null && action != null)
   view.updateMinimizedChannelSettings(rc.getSessionContext(), channel, action);
%>
<jsp:include page="PWTView_render.jsp"/>
