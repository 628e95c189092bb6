<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.session.SessionContext, com.evneren.eportal.web.JSPUtilities, com.evneren.eportal.directory.SDSPath, com.evneren.eportal.customization.*, java.util.List" %>
<%-- Test page of the content retrieval tests (servlet/pd?_method=test/crs-channel.jsp&url=..&rules=..):
     with the JSP helpers, makes the folder /crstest, a proxy channel /crstest/Shop showing url
     through the runtime rule files named by rules, and a view /crstest/Home holding it,
     and makes the view the default view of the logged-in actor. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
SessionContext sc = rc.getSessionContext();
StringBuffer msg = new StringBuffer();
boolean folder = JSPUtilities.createFolder(sc.getDirectoryService(), "/crstest", msg);
List channel = JSPUtilities.createChannel(sc.getDirectoryService(), sc.getPackageService(), sc.getComponentService(),
   "/crstest/Shop", "system.PWTHTTPProxyChannel", null, msg);
PWTHTTPProxyChannel shop = (PWTHTTPProxyChannel) channel.get(2);
shop.setChannelURI(request.getParameter("url"));
shop.setCRSFileName(request.getParameter("rules"));
sc.getComponentService().setComponent(shop);
List view = JSPUtilities.createView(sc.getDirectoryService(), sc.getComponentService(), "/crstest/Home", msg);
PWTView home = (PWTView) view.get(2);
JSPUtilities.addChannelsToView("/crstest/Shop", "120", home, 0, 0, false);
sc.getComponentService().setComponent(home);
UserCustomization uc = sc.getUserCustomizationService();
ViewSet views = uc.getViewSet(sc.getActor());
views.addToViewSet(SDSPath.createFromAbsoluteString("/crstest/Home"), 0);
views.setDefaultView(SDSPath.createFromAbsoluteString("/crstest/Home"));
uc.updateViewSet(views);
%>
<span id="folder"><%= folder %></span> <span id="channel"><%= channel.get(0) %></span> <span id="view"><%= view.get(0) %></span>
<span id="message"><%= JSPUtilities.toHTMLString(msg.toString()) %></span>
