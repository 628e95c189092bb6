<%@ page contentType="text/vnd.wap.wml; charset=UTF-8" %>
<%@ page import="com.valvotix.utilities.*, com.valvotix.session.*, com.evneren.eportal.session.*, com.evneren.eportal.executive.ServiceRegistry, javax.servlet.http.Cookie" %>
<%-- The WAP entry (servlet "wap", its device XML named by the init parameter wap.properties). The
     device is told by its User-Agent; its portal session is kept in a WapSession under its device
     id, carried by a cookie or, for devices without cookies, in the address. The device's own
     pages (<method-prefix>login.jsp, ..channels.jsp, ..channel.jsp) answer. --%>
<%
WapConfig wap = WapConfig.getInstance(config);
WapDevice device = wap.getDevice(request);
if (device == null) {
   response.setContentType("text/html; charset=UTF-8");
%><html><body><p id="error">These pages serve WAP devices; please use <a href="<%= request.getContextPath() %>/servlet/pd">the portal</a>.</p></body></html><%
   return;
}
boolean cookies = BrowserUtilities.haveCookieSupport(wap, request);
String deviceid = request.getParameter("deviceid");
Cookie[] all = request.getCookies();
for (int i = 0; deviceid == null && cookies && all != null && i < all.length; i++)
   if ("deviceid".equals(all[i].getName())) deviceid = all[i].getValue();
SessionManager manager = SessionManager.getInstance();
WapSession wapSession = deviceid != null ? manager.getWapSession(deviceid) : null;
String error = null;

if (wapSession != null && request.getParameter("logout") != null) {
   SessionContext portalSession = (SessionContext) wapSession.getAttribute("session");
   ServiceRegistry.getSessionService().terminateSession(portalSession.getToken(), SessionService.TERMCODE_LOGOUT);
   wapSession.destroy();
   manager.removeSessionid(deviceid);
   wapSession = null;
}
if (wapSession == null && request.getParameter("userid") != null) {
   String domain = request.getParameter("domain");
   try {
      SessionContext portalSession = ServiceRegistry.getSessionService().createSession(request.getParameter("userid"),
         domain != null && domain.length() > 0 ? domain : "System", request.getParameter("password"));
      if (portalSession != null) {
         deviceid = portalSession.getToken().toString();
         manager.createSessionid(deviceid, String.valueOf(System.currentTimeMillis()));
         wapSession = manager.getWapSession(deviceid);
         wapSession.setAttribute("session", portalSession);
         if (cookies) {
            Cookie cookie = new Cookie("deviceid", deviceid);
            cookie.setPath(request.getContextPath());
            response.addCookie(cookie);
         }
      } else {
         error = "Your login attempt failed.";
      }
   } catch (Exception e) {
      error = "Your login attempt failed: " + e.getMessage();
   }
}
// the address of this entry for the device's links
String self = request.getContextPath() + "/wap/index.jsp" + (cookies || wapSession == null ? "?" : "?deviceid=" + java.net.URLEncoder.encode(deviceid, "UTF-8") + "&");
request.setAttribute("wap.config", wap);
request.setAttribute("wap.device", device);
request.setAttribute("wap.session", wapSession);
request.setAttribute("wap.self", self);
request.setAttribute("wap.error", error);
String pageName = wapSession == null ? "login.jsp" : request.getParameter("refid") != null ? "channel.jsp" : "channels.jsp";
%><jsp:forward page="<%= device.getMethodPrefix() + pageName %>"/>
