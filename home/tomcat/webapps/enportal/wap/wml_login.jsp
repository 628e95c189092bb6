<%@ page contentType="text/vnd.wap.wml; charset=UTF-8" %><?xml version="1.0"?>
<!DOCTYPE wml PUBLIC "-//WAPFORUM//DTD WML 1.1//EN" "http://www.wapforum.org/DTD/wml_1.1.xml">
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- The WML login card. --%>
<wml>
<card id="login" title="Portal login">
<% if (request.getAttribute("wap.error") != null) { %><p><portal:out value='<%= (String) request.getAttribute("wap.error") %>'/></p><% } %>
<p>User <input name="userid" type="text"/></p>
<p>Password <input name="password" type="password"/></p>
<p>Domain <input name="domain" type="text" value="System"/></p>
<do type="accept" label="Log in">
<go method="post" href="<portal:out value='<%= (String) request.getAttribute("wap.self") %>'/>">
<postfield name="userid" value="$(userid)"/>
<postfield name="password" value="$(password)"/>
<postfield name="domain" value="$(domain)"/>
</go>
</do>
</card>
</wml>
