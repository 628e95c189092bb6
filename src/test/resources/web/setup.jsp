<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.session.SessionContext, com.evneren.eportal.web.JSPUtilities, com.evneren.eportal.directory.SDSPath, com.evneren.eportal.customization.*, java.util.List" %>
<%-- Test page (servlet/pd?_method=test/setup.jsp&url=..): with the JSP helpers, makes the folder
     /webtest, an HTML channel /webtest/News showing url, and a view /webtest/Home holding it, and
     makes the view the default view of the logged-in actor. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
SessionContext sc = rc.getSessionContext();
StringBuffer msg = new StringBuffer();
boolean folder = JSPUtilities.createFolder(sc.getDirectoryService(), "/webtest", msg);
List channel = JSPUtilities.createChannel(sc.getDirectoryService(), sc.getPackageService(), sc.getComponentService(),
   "/webtest/News", "system.PWTHTMLChannel", null, msg);
PWTHTMLChannel news = (PWTHTMLChannel) channel.get(2);
news.setChannelURI(request.getParameter("url"));
news.setWAPable(true);
sc.getComponentService().setComponent(news);
List view = JSPUtilities.createView(sc.getDirectoryService(), sc.getComponentService(), "/webtest/Home", msg);
PWTView home = (PWTView) view.get(2);
JSPUtilities.addChannelsToView("/webtest/News", "120", home, 0, 0, false);
sc.getComponentService().setComponent(home);
UserCustomization uc = sc.getUserCustomizationService();
ViewSet views = uc.getViewSet(sc.getActor());
views.addToViewSet(SDSPath.createFromAbsoluteString("/webtest/Home"), 0);
views.setDefaultView(SDSPath.createFromAbsoluteString("/webtest/Home"));
uc.updateViewSet(views);
%>
<span id="folder"><%= folder %></span> <span id="channel"><%= channel.get(0) %></span> <span id="view"><%= view.get(0) %></span>
<span id="message"><%= JSPUtilities.toHTMLString(msg.toString()) %></span>
