<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.component.impl.PWTWorkflowShortcut, com.evneren.eportal.component.workflow.*, java.util.Iterator, java.util.Map" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A workflow shortcut "render": the workflow it names (pwtws.workflow) runs as a process of the
     session, started with the shortcut's arguments (pwtws.args) the first time, or again with
     "restart"; its process id is kept in the HTTP session. The page shows where the process is
     (renderProcedure). --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent shortcut = rc.getCurrentComponentResolved();
String workflow = (String) shortcut.getValue(PWTWorkflowShortcut.PWTWS_WORKFLOW, null);
IWFWorkflowManager manager = rc.getSessionContext().getRuntimeWorkflowManager();
String key = "pwtws.process:" + workflow;
Integer processId = (Integer) session.getAttribute(key);
IWFProcess process = processId == null ? null : manager.lookupProcess(processId.intValue());
if (process != null && request.getParameter("restart") != null) {
   manager.closeProcess(process.getProcessID());
   process = null;
}
String error = null;
if (workflow == null || workflow.length() == 0) {
   error = "This shortcut names no workflow.";
} else if (process == null) {
   Object item = rc.getSessionContext().getDirectoryService().getItemFilled(workflow).getItem();
   if (item instanceof IWFDTProcedure) {
      WFRTDataDictionary data = new WFRTDataDictionary();
      Object args = shortcut.getValue(PWTWorkflowShortcut.PWTWS_ARGS, null);
      if (args instanceof Map) {
         for (Iterator i = ((Map) args).entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            data.setData(String.valueOf(e.getKey()), e.getValue());
         }
      }
      process = manager.createProcess((IWFDTProcedure) item, workflow, data);
      session.setAttribute(key, new Integer(process.getProcessID()));
      try {
         process.start();
      } catch (WFRTException e) {
         error = e.getMessage();
      }
   } else {
      error = workflow + " is not a workflow.";
   }
}
if (error != null) {
%><p class="error" id="workflowError"><portal:out value="<%= error %>"/></p><%
} else {
%><jsp:include page="PWTWorkflowShortcut_renderProcedure.jsp"/><%
}
%>
