<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.component.impl.PWTWorkflowShortcut" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A shortcut "createFrame": the shortcut's own render in a frame of the shortcut's size, so the
     pages it leads to (a workflow's tasks and the input they take) stay inside the frame. A
     temporary shortcut (a workflow item opened by path) is called back by the workflow's path. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent shortcut = rc.getCurrentComponentResolved();
String target = shortcut.getReference().getRefID();
if ("/temp/workflowChannel".equals(target))
   target = (String) shortcut.getValue(PWTWorkflowShortcut.PWTWS_WORKFLOW, null);
String url = PortalRequestUtility.absoluteCB(target, "render");
int height = shortcut.getMinHeight() > 0 ? shortcut.getMinHeight() : 200;
%>
<iframe class="shortcutFrame" src="<portal:out value="<%= url %>"/>" width="100%" height="<%= height %>" frameborder="0"></iframe>
