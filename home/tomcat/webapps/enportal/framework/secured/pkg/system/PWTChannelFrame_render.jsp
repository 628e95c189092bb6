<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, java.util.HashMap" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A channel frame "render": a title bar (with a link that opens the channel alone) around the
     wrapped channel; a minimized channel shows its title bar only. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTShellContainer frame = (PWTShellContainer) rc.getCurrentComponent();
PWTComponent channel = null;
String failure = null;
try {
   channel = frame.getWrappedComponent().componentOfRefFrom(rc.getComponentManager());
} catch (Exception e) {
   failure = frame.getWrappedComponent().getReference().getRefID() + ": " + e;
}
String refID = channel != null ? channel.getReference().getRefID() : "";
boolean minimized = Boolean.TRUE.equals(request.getAttribute("channelMinimized"));
%>
<table class="channel" width="100%" border="1" cellspacing="0">
<tr><th align="left" class="channelTitle">
<% if (channel != null) { %><a href="<%= PortalRequestUtility.absoluteCB(refID) %>"><portal:out value="<%= channel.getDisplayName() %>"/></a><% } %>
</th></tr>
<% if (!minimized) { %>
<tr><td class="channelBody">
<%
if (channel != null) {
   out.flush();
   PortalRequestUtility.absoluteCall(request, response, channel, "render", new HashMap());
} else {
%><portal:out value="<%= failure %>"/><%
}
%>
</td></tr>
<% } %>
</table>
