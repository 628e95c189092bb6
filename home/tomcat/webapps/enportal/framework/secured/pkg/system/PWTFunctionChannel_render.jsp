<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A function channel "render": its JSP template, the function name being the page's path under
     /framework/secured. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTFunctionChannel channel = (PWTFunctionChannel) rc.getCurrentComponentResolved();
String function = channel.getFunctionName();
if (function != null && function.length() > 0 && function.indexOf("..") < 0) {
   String functionPage = "/framework/secured/" + (function.startsWith("/") ? function.substring(1) : function);
%><jsp:include page="<%= functionPage %>"/><%
} else {
%><p class="error">This channel names no function.</p><%
}
%>
