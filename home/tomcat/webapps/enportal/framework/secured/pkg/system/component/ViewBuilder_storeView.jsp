<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.component.*, com.evneren.eportal.web.JSPUtilities" %>
<%-- A view's "handleEdit": removes the checked channels, adds the named one, stores the view and
     shows the edit page again. --%>
<%
PWTRequestContext rc = PWTRequestContext.getRequestContextFrom(request);
PWTContainer view = (PWTContainer) rc.getCurrentComponent();
String[] remove = request.getParameterValues("remove");
for (int i = 0; remove != null && i < remove.length; i++)
   view.removeComponent(new ComponentReference(remove[i]));
String add = request.getParameter("add");
if (add != null && add.trim().length() > 0 && view instanceof PWTView) {
   int column = 0;
   try { column = Integer.parseInt(request.getParameter("column")); } catch (NumberFormatException e) { }
   JSPUtilities.addChannelsToView(add.trim(), request.getParameter("height"), (PWTView) view, column,
      view.getNumberOfComponentsInColumn(column), false);
}
rc.getComponentManager().setContainer(view);
request.setAttribute("viewBuilder.message", "Saved.");
%>
<jsp:include page="ViewBuilder_view.jsp"/>
