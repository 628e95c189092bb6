<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.component.ocm.IOCMClass, com.evneren.eportal.session.SessionContext, com.evneren.eportal.web.JSPUtilities, java.util.List" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- Test page (servlet/pd?_method=test/messaging.jsp): defines the package test and its channel class
     test.MessageChannel,
     whose "handleMessage" request is test/handleMessage.jsp, makes the channel /webtest/Messenger
     of it, and writes the messaging API for it. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
SessionContext sc = rc.getSessionContext();
PWTComponentManager cm = sc.getComponentService();
StringBuffer msg = new StringBuffer();
if (cm.getOCMClassForName("test.MessageChannel") == null) {
   sc.getPackageService().createPackage("test", "Test", "Classes of the web tests", null);
   IOCMClass html = cm.getOCMClassForName("system.PWTHTMLChannel");
   LocalClassDefinition def = new LocalClassDefinition("test.MessageChannel", html.getClassReference());
   def.setJavaClassName("com.evneren.eportal.component.impl.PWTHTMLChannelImpl");
   def.addRequestHandle(new RequestHandle("test/handleMessage.jsp", "handleMessage", "Handle Message", true));
   cm.storeClass(def, Boolean.TRUE);
   JSPUtilities.createFolder(sc.getDirectoryService(), "/webtest", msg);
   JSPUtilities.createChannel(sc.getDirectoryService(), sc.getPackageService(), cm, "/webtest/Messenger", "test.MessageChannel", null, msg);
}
rc.setCurrentComponent(new ComponentReference("/webtest/Messenger"));
%>
<html><head><portal:insertMessageAPI/></head>
<body><span id="message"><%= JSPUtilities.toHTMLString(msg.toString()) %></span></body></html>
