<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.session.SessionContext, java.util.HashMap" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- The page shell (PWTPage "render"): title bar with the user, the role and view selection and
     the log out link, then the wrapped component (the current view) rendered in place. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
SessionContext sc = rc.getSessionContext();
PWTShellContainer pg = (PWTShellContainer) rc.getCurrentComponentResolved();
ReferencableComponent wrapped = pg.getWrappedComponent();
PWTComponent content = wrapped != null ? wrapped.componentOfRefFrom(rc.getComponentManager()) : null;
String viewRef = content != null ? content.getReference().getRefID() : "";
String title = content != null ? content.getDisplayName() : "";
%>
<html>
<head>
<title>Portal - <portal:out value="<%= title %>"/></title>
<script type="text/javascript" src="<%= request.getContextPath() %>/framework/js/page.js"></script>
</head>
<body>
<table width="100%" class="banner"><tr>
<td id="user"><portal:out value="<%= sc.getActor().getUser().getID() %>"/></td>
<td id="role"><portal:roleSelect/></td>
<td id="views"><portal:viewSelect ePViewCompRef="<%= viewRef %>"/></td>
<td align="right"><a id="logout" href="<portal:pdReference absolute="true"/>?logout=1">Log out</a></td>
</tr></table>
<h2 id="viewTitle"><portal:out value="<%= title %>"/></h2>
<div id="content">
<%
if (content != null) {
   out.flush();
   PortalRequestUtility.absoluteCall(request, response, content, "render", new HashMap());
}
%>
</div>
</body>
</html>
