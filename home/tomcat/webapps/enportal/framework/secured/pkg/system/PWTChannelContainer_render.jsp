<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, java.util.HashMap, java.util.Iterator" %>
<%-- A channel container "render" (as a view): its columns side by side; every component in a column
     is rendered in the look and feel's channel frame (only its title bar when it is minimized in this session). --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponentManager cm = rc.getComponentManager();
PWTContainer view = (PWTContainer) rc.getCurrentComponentResolved();
view.applyMinimizedChannelSettings(rc.getSessionContext());
PWTChannelFrame frame = null;
try {
   PWTLookAndFeel laf = rc.getLookAndFeel();
   if (laf != null && laf.getChannelFrameComponent() != null)
      frame = (PWTChannelFrame) laf.getChannelFrameComponent().componentOfRefFrom(cm);
} catch (Exception e) {
   // the default frame below
}
if (frame == null)
   frame = PWTDefaultComponents.getDefaultChannelFrame();
int columns = Math.max(view.getNumberOfColumns(), 1);
%>
<table class="view" width="100%"><tr>
<%
for (int col = 0; col < columns; col++) {
%><td valign="top" class="column"><%
   Iterator it = view.getNumberOfColumns() > 0 ? view.getComponentsInColumn(col) : view.getComponents();
   while (it.hasNext()) {
      ReferencableComponent child = (ReferencableComponent) it.next();
      frame.setWrappedComponent(child);
      request.setAttribute("channelMinimized", Boolean.valueOf(view.isMinimized(child)));
      out.flush();
      PortalRequestUtility.absoluteCall(request, response, frame, "render", new HashMap());
   }
%></td><%
}
rc.setCurrentComponent(view);
%>
</tr></table>
