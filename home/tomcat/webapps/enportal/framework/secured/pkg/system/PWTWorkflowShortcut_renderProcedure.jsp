<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.component.impl.PWTWorkflowShortcut, com.evneren.eportal.component.workflow.*" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A workflow shortcut "renderProcedure": the procedure the session's process of the workflow is
     in and its current step, with the step's task (renderTask); or, once the process is done, the
     end of the workflow, whose process is then closed. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent shortcut = rc.getCurrentComponentResolved();
String workflow = (String) shortcut.getValue(PWTWorkflowShortcut.PWTWS_WORKFLOW, null);
String target = "/temp/workflowChannel".equals(shortcut.getReference().getRefID()) ? workflow : shortcut.getReference().getRefID();
IWFWorkflowManager manager = rc.getSessionContext().getRuntimeWorkflowManager();
Integer processId = (Integer) session.getAttribute("pwtws.process:" + workflow);
IWFProcess process = processId == null ? null : manager.lookupProcess(processId.intValue());
IWFRTProcedure procedure = process == null ? null : process.getCurrentProcedure();
if (procedure == null) {
   if (process != null)
      manager.closeProcess(process.getProcessID());
   session.removeAttribute("pwtws.process:" + workflow);
%><p id="workflowComplete">The workflow <portal:out value="<%= workflow %>"/> is complete.</p>
<p><a href="<%= PortalRequestUtility.absoluteCB(target, "render") %>">Start again</a></p><%
} else {
   IWFDTProcedure spec = procedure.getProcedureSpec();
   IWFRTFunctionCall call = procedure.getCurrentFunctionCall();
   String title = spec.getTitle() != null ? spec.getTitle() : spec.getName();
%><h3 id="workflowTitle"><portal:out value="<%= title %>"/></h3>
<p>Step: <span id="step"><portal:out value="<%= call == null ? \"\" : call.getFunctionCallSpec().getName() %>"/></span></p>
<jsp:include page="PWTWorkflowShortcut_renderTask.jsp"/><%
}
%>
