<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- The terms of use (dispatch.termsofusehandler). Accepting posts termsOfUse=accepted
     (AcceptTermsOfUseProcessor), which logs in with the credentials kept in the HTTP session. --%>
<html>
<head><title>Portal - Terms of use</title></head>
<body>
<h2>Terms of use</h2>
<p id="error"><portal:out value='<%= (String) request.getAttribute("error") %>'/></p>
<p>Use of this portal is reserved to its authorised users, for the purposes they are
authorised for. Activity may be recorded.</p>
<form name="termsOfUse" method="post" action="<portal:pdReference absolute="true"/>">
<input type="hidden" name="termsOfUse" value="accepted">
<input type="submit" value="I accept">
</form>
<p><a href="<portal:pdReference absolute="true"/>?logout=1">I do not accept</a></p>
</body>
</html>
