<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.component.impl.PWTWorkflowShortcut, com.evneren.eportal.component.workflow.*, java.util.HashMap, java.util.Iterator, java.util.Map" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A workflow shortcut "renderTask": the task of the current step of the session's process of the
     workflow: its title, HTML description, instructions and additional information, its channel
     given the task's channel assignments, and a form for its input variables and the link to
     follow, sent to submitInput. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent shortcut = rc.getCurrentComponentResolved();
String workflow = (String) shortcut.getValue(PWTWorkflowShortcut.PWTWS_WORKFLOW, null);
String target = "/temp/workflowChannel".equals(shortcut.getReference().getRefID()) ? workflow : shortcut.getReference().getRefID();
IWFWorkflowManager manager = rc.getSessionContext().getRuntimeWorkflowManager();
Integer processId = (Integer) session.getAttribute("pwtws.process:" + workflow);
IWFProcess process = processId == null ? null : manager.lookupProcess(processId.intValue());
IWFRTFunction function = process == null ? null : process.getCurrentFunction();
if (function != null && function.getFunctionSpec() instanceof IWFDTTask) {
   IWFDTTask task = (IWFDTTask) function.getFunctionSpec();
   String title = task.getTitle() != null ? task.getTitle() : task.getName();
%><div class="workflowTask">
<h4 id="taskTitle"><portal:out value="<%= title %>"/></h4>
<% if (task.getHTMLDescription() != null) { %><div id="taskDescription"><%= task.getHTMLDescription() %></div><% } %>
<% if (task.getInstructions() != null) { %><div id="taskInstructions"><%= task.getInstructions() %></div><% } %>
<% if (task.getAdditionalInfo() != null) { %><div id="taskAdditionalInfo"><%= task.getAdditionalInfo() %></div><% } %>
<%
   if (task.getChannelReference() != null && task.getChannelReference().length() > 0) {
      Map params = new HashMap();
      for (Iterator i = task.getChannelSendArgs().iterator(); i.hasNext();) {
         IWFDTArgSend send = (IWFDTArgSend) i.next();
         if (send.getSendToVariable() != null && send.getValue() != null)
            params.put(send.getSendToVariable(), send.isConstant() ? send.getValue() : String.valueOf(function.getData(send.getValue())));
      }
      PWTComponent channel = new ComponentReference(task.getChannelReference()).componentOfRefFrom(rc.getComponentManager());
%><div id="taskChannel"><%
      out.flush();
      PortalRequestUtility.absoluteCall(request, response, channel, "render", params);
      rc.setCurrentComponent(shortcut);
%></div><%
   }
%>
<form method="post" action="<%= PortalRequestUtility.absoluteCB(target, "submitInput") %>">
<table>
<%
   for (Iterator i = task.getDeclarations().iterator(); i.hasNext();) {
      IWFDTVariableDeclaration decl = (IWFDTVariableDeclaration) i.next();
      if (!decl.isInput())
         continue;
      String prompt = decl.getInputPrompt() != null && decl.getInputPrompt().length() > 0 ? decl.getInputPrompt() : decl.getName();
      Object value = function.getData(decl.getName());
%><tr><td><portal:out value="<%= prompt %>"/></td><td><input type="text" name="<portal:out value="<%= decl.getName() %>"/>" value="<portal:out value="<%= value == null ? \"\" : String.valueOf(value) %>"/>"></td></tr>
<%
   }
   Iterator links = process.getLinksExitingCurrentFunctionCall();
   if (links.hasNext()) {
      IWFDTLink first = (IWFDTLink) links.next();
      if (links.hasNext()) {
%><tr><td>Next step</td><td><select name="link"><option><portal:out value="<%= first.getToCall() %>"/></option><%
         while (links.hasNext()) {
%><option><portal:out value="<%= ((IWFDTLink) links.next()).getToCall() %>"/></option><%
         }
%></select></td></tr>
<%
      }
   }
%><tr><td></td><td><input type="submit" value="Next"></td></tr>
</table>
</form>
</div><%
} else if (process != null) {
%><form method="post" action="<%= PortalRequestUtility.absoluteCB(target, "submitInput") %>"><input type="submit" value="Next"></form><%
}
%>
