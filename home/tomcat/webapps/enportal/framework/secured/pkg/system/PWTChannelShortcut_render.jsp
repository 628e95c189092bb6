<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.component.impl.PWTChannelShortcut, java.util.HashMap" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A channel shortcut "render": the channel it points to (pwtcrs.compid), asked for with the
     shortcut's request (pwtcrs.request, "render" when none). --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent shortcut = rc.getCurrentComponentResolved();
String target = (String) shortcut.getValue(PWTChannelShortcut.PWTCRS_COMPID, null);
String requestType = (String) shortcut.getValue(PWTChannelShortcut.PWTCRS_REQUEST, null);
if (requestType == null || requestType.length() == 0) requestType = "render";
if (target != null && target.length() > 0) {
   PWTComponent channel = new ComponentReference(target).componentOfRefFrom(rc.getComponentManager());
   out.flush();
   PortalRequestUtility.absoluteCall(request, response, channel, requestType, new HashMap());
   rc.setCurrentComponent(shortcut);
} else {
%><p class="error">This shortcut points to no channel.</p><%
}
%>
