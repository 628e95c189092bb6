<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.component.workflow.IWFDTProcedure, com.evneren.eportal.directory.*, java.util.Iterator" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A workflow shortcut "lookup": the workflows the user may run, found in the directory; choosing
     one goes back to the shortcut's edit page with it. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent shortcut = rc.getCurrentComponentResolved();
String ref = shortcut.getReference().getRefID();
DirectoryService ds = rc.getSessionContext().getDirectoryService();
%>
<h3>Workflows</h3>
<ul id="workflows">
<%
for (Iterator it = ds.traverse(SDSPath.createFromAbsoluteString(String.valueOf(SDSPath.getSeparatorChar())), new SDSTypeMatchTest(IWFDTProcedure.class), new Integer(0)).iterator(); it.hasNext();) {
   Object next = it.next();
   if (!(next instanceof SDSPath))
      continue;
   String path = ((SDSPath) next).toNamesPathString();
%><li><a href="<%= PortalRequestUtility.absoluteCB(ref, "edit", new String[] {"workflow=" + java.net.URLEncoder.encode(path, "UTF-8")}) %>"><portal:out value="<%= path %>"/></a></li>
<% } %>
</ul>
<p><a href="<%= PortalRequestUtility.absoluteCB(ref, "edit") %>">Back</a></p>
