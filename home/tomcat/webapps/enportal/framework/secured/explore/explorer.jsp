<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.explore.*, com.evneren.eportal.explore.applied.PortalContextFactory, com.evneren.eportal.component.PWTRequestContext, java.io.File, java.util.*" %>
<%@ taglib uri="/WEB-INF/portal.tld" prefix="portal" %>
<%-- The object explorer, reached through the dispatch servlet:
       servlet/pd?_method=explore/explorer.jsp&t=<type>&i=<id>[&t=..&i=..]
     The t/i pairs are the path from the root ("sys", "/") to the object of interest. The page
     shows the object's artifact (artifacts/<type>[__<variation>].jsp, "default" when the type has
     none), its actions and its contents, each a link one level down. --%>
<%
String[] types = request.getParameterValues("t");
String[] ids = request.getParameterValues("i");
if (types == null || ids == null || types.length != ids.length) {
   types = new String[] {"sys"};
   ids = new String[] {"/"};
}
List nodes = new ArrayList();
StringBuffer pathQuery = new StringBuffer("_method=explore/explorer.jsp");
for (int n = 0; n < types.length; n++) {
   nodes.add(new ObjectNode(types[n], ids[n]));
   pathQuery.append("&t=").append(java.net.URLEncoder.encode(types[n], "UTF-8"))
            .append("&i=").append(java.net.URLEncoder.encode(ids[n], "UTF-8"));
}
ObjectReferencePath path = new ObjectReferencePath(nodes);
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
Context exploreContext = new PortalContextFactory().produceContext(rc.getSessionContext().getToken().toString(), null);
ExplorerManager manager = exploreContext.getExplorerManager();
ArtifactStoreConventions conventions = new ArtifactStoreConventions(
   new File(FSManagedArtifactUtility.getFolderOfServlet(pageContext), "artifacts"), ".jsp");
String artifact = manager.getArtifact(path, request.getParameter("variation"), exploreContext, conventions);
Collection actions = manager.getActions(path, exploreContext);
Collection contents = Collections.EMPTY_LIST;
String failure = null;
try {
   contents = manager.getContents(path, exploreContext);
} catch (UnsupportedObjectException e) {
   failure = e.toString();
}
String pd = request.getContextPath() + "/servlet/pd";
request.setAttribute("explore.path", path);
request.setAttribute("explore.context", exploreContext);
%>
<html>
<head><title>Portal - Explorer</title></head>
<body>
<h2>Explorer</h2>
<p id="path">
<% for (int n = 0; n < path.size(); n++) {
      StringBuffer q = new StringBuffer("_method=explore/explorer.jsp");
      for (int m = 0; m <= n; m++)
         q.append("&t=").append(java.net.URLEncoder.encode(types[m], "UTF-8")).append("&i=").append(java.net.URLEncoder.encode(ids[m], "UTF-8"));
%> / <a href="<%= pd %>?<portal:out value="<%= q.toString() %>"/>"><portal:out value="<%= ((ObjectNode) path.get(n)).getLabel() %>"/></a><% } %>
</p>
<div id="artifact">
<% if (artifact != null) { String artifactPage = "artifacts/" + artifact; %><jsp:include page="<%= artifactPage %>"/><% } %>
</div>
<h3>Actions</h3>
<ul id="actions">
<% for (Iterator it = actions.iterator(); it.hasNext();) { %><li><portal:out value="<%= String.valueOf(it.next()) %>"/></li><% } %>
</ul>
<h3>Contents</h3>
<% if (failure != null) { %><p id="error"><portal:out value="<%= failure %>"/></p><% } %>
<ul id="contents">
<%
for (Iterator it = contents.iterator(); it.hasNext();) {
   ObjectNode node = (ObjectNode) it.next();
   String href = pd + "?" + pathQuery + "&t=" + java.net.URLEncoder.encode(node.getTypeReference().getTypeId(), "UTF-8")
                 + "&i=" + java.net.URLEncoder.encode(node.getObjectReference().getObjectId(), "UTF-8");
%><li class="<portal:out value="<%= node.getTypeReference().getBaseType().getTypeId() %>"/>"><a href="<portal:out value="<%= href %>"/>"><portal:out value="<%= node.getLabel() %>"/></a></li>
<% } %>
</ul>
</body>
</html>
