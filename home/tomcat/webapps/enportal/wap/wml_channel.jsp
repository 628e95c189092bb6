<%@ page contentType="text/vnd.wap.wml; charset=UTF-8" %><?xml version="1.0"?>
<!DOCTYPE wml PUBLIC "-//WAPFORUM//DTD WML 1.1//EN" "http://www.wapforum.org/DTD/wml_1.1.xml">
<%@ page import="com.valvotix.session.WapSession, com.valvotix.utilities.*, com.evneren.eportal.session.SessionContext, com.evneren.eportal.component.*, java.io.*, javax.xml.transform.*, javax.xml.transform.stream.*" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- One channel as a WML card: the channel's description turned into WML by the device's
     channel.xsl. --%>
<%
WapSession wapSession = (WapSession) request.getAttribute("wap.session");
WapDevice device = (WapDevice) request.getAttribute("wap.device");
SessionContext portalSession = (SessionContext) wapSession.getAttribute("session");
String self = (String) request.getAttribute("wap.self");
PWTComponent channel = new ComponentReference(request.getParameter("refid")).componentOfRefFrom(portalSession.getComponentService());
String url = channel instanceof PWTHTMLChannel ? ((PWTHTMLChannel) channel).getFullyQualifiedURL() : "";
String description = "<channel title=\"" + JspEscape.attr(channel.getDisplayName()) + "\" url=\"" + JspEscape.attr(url) + "\"/>";
File xsl = new File(application.getRealPath("/" + device.getXslDirectory()), "channel.xsl");
StringWriter card = new StringWriter();
TransformerFactory.newInstance().newTransformer(new StreamSource(xsl))
   .transform(new StreamSource(new StringReader(description)), new StreamResult(card));
%>
<wml>
<%= card %>
<card id="back"><p><a href="<portal:out value='<%= self %>'/>">Channels</a></p></card>
</wml>
<%!
static class JspEscape {
   static String attr(String s) {
      return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
   }
}
%>
