<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The artifact of the root ("sys"): the portal system. --%>
<p class="object" id="objectType">The portal system: its directory, domains, roles, repositories and looks.</p>
