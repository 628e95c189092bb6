<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- Shown after a login when the server's licence ends within license.warningPeriod days
     (LicenseVerifyRequestProcessor); the user is logged in and goes on to the portal. --%>
<html>
<head><title>Portal - Licence</title></head>
<body>
<h2>Licence warning</h2>
<p id="error"><portal:out value='<%= (String) request.getAttribute("error") %>'/></p>
<p>The licence is valid for <span id="licenseValidDays"><%= request.getAttribute("licenseValidDays") %></span> more days.</p>
<p><a href="<portal:pdReference absolute="true"/>">Continue to the portal</a></p>
</body>
</html>
