<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- An HTML channel "render": the page at the channel's URL in a frame of the channel's size. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTHTMLChannel channel = (PWTHTMLChannel) rc.getCurrentComponentResolved();
String url = channel.getFullyQualifiedURL();
int height = channel.getMinHeight() > 0 ? channel.getMinHeight() : 200;
%>
<iframe class="htmlChannel" src="<portal:out value="<%= url %>"/>" width="100%" height="<%= height %>" frameborder="0"></iframe>
