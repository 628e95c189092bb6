<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.dispatch.BaseRequestAccessor, com.evneren.util.config.JspConfig" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- An applet channel "render": the applet tag for its code, code base and archives, with the
     portal session handed to the applet. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTAppletChannel channel = (PWTAppletChannel) rc.getCurrentComponentResolved();
String width = channel.getAppletWidth() != null ? channel.getAppletWidth() : "100%";
String height = channel.getAppletHeight() != null ? channel.getAppletHeight() : "300";
%>
<applet code="<portal:out value="<%= channel.getCode() %>"/>" codebase="<portal:out value="<%= channel.getCodeBase() %>"/>"
        archive="<portal:out value="<%= channel.getArchives() %>"/>" width="<portal:out value="<%= width %>"/>" height="<portal:out value="<%= height %>"/>"
        name="<portal:out value="<%= channel.getInstanceName() %>"/>">
<param name="<%= BaseRequestAccessor.SESSION_COOKIE_KEY %>" value="<portal:out value="<%= rc.getSessionContext().getToken().toString() %>"/>">
<param name="execURI" value="<%= request.getContextPath() + new JspConfig().getMyRouterURL() %>">
</applet>
