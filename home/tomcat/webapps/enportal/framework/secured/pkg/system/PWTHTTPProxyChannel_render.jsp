<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.util.URLUtil" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A proxy channel "render": the page at the channel's URL as the proxy (/servlet/crs) fetches
     and rewrites it, in a frame of the channel's size. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTHTTPProxyChannel channel = (PWTHTTPProxyChannel) rc.getCurrentComponentResolved();
String url = URLUtil.getPortalContext() + "/servlet/crs" + channel.getProxiedURL();
int height = channel.getMinHeight() > 0 ? channel.getMinHeight() : 200;
%>
<iframe class="proxyChannel" src="<portal:out value="<%= url %>"/>" width="100%" height="<%= height %>" frameborder="0"></iframe>
