<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.component.impl.PWTWorkflowShortcut, com.evneren.eportal.component.workflow.*, java.util.Iterator" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A workflow shortcut "submitInput": the values posted for the current task's input variables
     become the prompts' results; the process then follows the link chosen ("link"), or the first
     one, returning from procedures that are done; the page shows where it is now. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent shortcut = rc.getCurrentComponentResolved();
String workflow = (String) shortcut.getValue(PWTWorkflowShortcut.PWTWS_WORKFLOW, null);
IWFWorkflowManager manager = rc.getSessionContext().getRuntimeWorkflowManager();
Integer processId = (Integer) session.getAttribute("pwtws.process:" + workflow);
IWFProcess process = processId == null ? null : manager.lookupProcess(processId.intValue());
String error = null;
if (process == null) {
%><jsp:include page="PWTWorkflowShortcut_render.jsp"/><%
} else {
   IWFRTFunction function = process.getCurrentFunction();
   if (function != null) {
      for (Iterator i = function.getFunctionSpec().getDeclarations().iterator(); i.hasNext();) {
         IWFDTVariableDeclaration decl = (IWFDTVariableDeclaration) i.next();
         if (decl.isInput() && request.getParameter(decl.getName()) != null)
            process.setPromptResult(decl.getName(), request.getParameter(decl.getName()));
      }
   }
   String link = request.getParameter("link");
   try {
      if (link != null && link.length() > 0)
         process.followLink(link);
      else
         process.followProcedureExit();
   } catch (WFRTException e) {
      error = e.getMessage();
   }
   if (error != null) {
%><p class="error" id="workflowError"><portal:out value="<%= error %>"/></p><%
   }
%><jsp:include page="PWTWorkflowShortcut_renderProcedure.jsp"/><%
}
%>
