<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- A page shell's "handleDelete": deletes it. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTComponent pg = rc.getCurrentComponent().componentOfRefFrom(rc.getComponentManager());
String refID = pg.getReference().getRefID();
rc.getComponentManager().deleteComponent(pg);
%>
<p id="message"><portal:out value="<%= refID %>"/> was deleted.</p>
<p><a href="<portal:pdReference absolute="true"/>">Back to the portal</a></p>
