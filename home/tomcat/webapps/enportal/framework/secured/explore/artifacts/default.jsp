<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.explore.*" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- The artifact of any type that has none of its own: the object's type and id. --%>
<%
ObjectReferencePath path = (ObjectReferencePath) request.getAttribute("explore.path");
ObjectReference ref = path.getObjectOfInterest().getObjectReference();
%>
<p class="object">Type <span id="objectType"><portal:out value="<%= ref.getTypeReference().getTypeId() %>"/></span>,
id <span id="objectId"><portal:out value="<%= ref.getObjectId() %>"/></span></p>
