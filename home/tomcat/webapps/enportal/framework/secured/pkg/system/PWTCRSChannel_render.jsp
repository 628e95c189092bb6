<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.util.URLUtil, com.evneren.eportal.util.UTF8Encoder" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A CRS channel "render": the channel's content as the proxy (/servlet/crs) produces it from the
     channel's CRS file, in a frame of the channel's size. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent channel = rc.getCurrentComponentResolved();
String url = URLUtil.getPortalContext() + "/servlet/crs/codedenportalurl" + UTF8Encoder.encode(channel.getReference().getRefID());
int height = channel.getMinHeight() > 0 ? channel.getMinHeight() : 200;
%>
<iframe class="crsChannel" src="<portal:out value="<%= url %>"/>" width="100%" height="<%= height %>" frameborder="0"></iframe>
