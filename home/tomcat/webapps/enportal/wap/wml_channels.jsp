<%@ page contentType="text/vnd.wap.wml; charset=UTF-8" %><?xml version="1.0"?>
<!DOCTYPE wml PUBLIC "-//WAPFORUM//DTD WML 1.1//EN" "http://www.wapforum.org/DTD/wml_1.1.xml">
<%@ page import="com.valvotix.session.WapSession, com.valvotix.utilities.ChannelInfo, com.evneren.eportal.session.SessionContext, com.evneren.eportal.component.*, java.util.*" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- The WML card listing the channels of the user's default view that may be shown on a WAP
     device. --%>
<%
WapSession wapSession = (WapSession) request.getAttribute("wap.session");
SessionContext portalSession = (SessionContext) wapSession.getAttribute("session");
String self = (String) request.getAttribute("wap.self");
PWTComponentManager cm = portalSession.getComponentService();
List channels = new ArrayList();
String viewTitle = "";
try {
   String view = portalSession.getUserCustomizationService().getViewSet(portalSession.getActor()).getDefaultView().toNamesPathString();
   PWTComponent container = new ComponentReference(view).componentOfRefFrom(cm);
   viewTitle = container.getDisplayName();
   if (container instanceof PWTContainer) {
      for (Iterator it = ((PWTContainer) container).getComponents(); it.hasNext();) {
         PWTComponent c = ((ReferencableComponent) it.next()).componentOfRefFrom(cm);
         if (c.isWAPable()) {
            ChannelInfo info = new ChannelInfo();
            info.setWAPable(true);
            info.setChannelnum(channels.size());
            info.setTitle(c.getDisplayName());
            info.setRefId(c.getReference().getRefID());
            channels.add(info);
         }
      }
   }
} catch (Exception e) {
   viewTitle = "No view";
}
%>
<wml>
<card id="channels" title="<portal:out value="<%= viewTitle %>"/>">
<% if (channels.isEmpty()) { %><p>No channels for this device.</p><% } %>
<% for (Iterator it = channels.iterator(); it.hasNext();) { ChannelInfo info = (ChannelInfo) it.next(); %>
<p><a href="<portal:out value='<%= self + "refid=" + java.net.URLEncoder.encode(info.getRefId(), "UTF-8") %>'/>"><portal:out value="<%= info.getTitle() %>"/></a></p>
<% } %>
<p><a href="<portal:out value='<%= self + "logout=1" %>'/>">Log out</a></p>
</card>
</wml>
