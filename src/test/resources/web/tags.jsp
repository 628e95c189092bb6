<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- Test page: the ten portal tags, each in a marked span (reached as servlet/pd?_method=test/tags.jsp). --%>
<span id="out"><portal:out value="<b>bold</b>"/></span>
<span id="outRaw"><portal:out value="<i>raw</i>" escape="false"/></span>
<span id="pd"><portal:pdReference absolute="true"/></span>
<span id="pdRelative"><portal:pdReference/></span>
<span id="vdir"><portal:vdirReference vdirPath="/a/b" absolute="true"/></span>
<span id="relative"><portal:relativeReference uri="/content/filler.html"/></span>
<span id="config"><portal:portalConfig key="url.context"/></span>
<span id="roles"><portal:roleSelect/></span>
<span id="views"><portal:viewSelect/></span>
<span id="message"><portal:insertMessageAPI/></span>
<span id="event"><portal:insertEventAPI/></span>
<span id="custom"><portal:insertCustomJS/></span>
