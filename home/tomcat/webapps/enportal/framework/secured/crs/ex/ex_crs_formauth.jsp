<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.evneren.eportal.redirection.authentication.authhandlers.data.*, java.util.Iterator" %>
<%@ include file="ex_crs_info.jspf" %>
<%--
  The form of an auth resolver's credential exception (CredentialAuthException): the title,
  header, text and inputs its definition gives, posted to the definition's form action or to the
  return location.
--%>
<%
CredentialExceptionDefinition def = (CredentialExceptionDefinition) request.getAttribute("crs_formdef");
String action = def != null && def.getFormAction() != null && def.getFormAction().length() > 0
   ? def.getFormAction() : (String) request.getAttribute("crs_returnLocation");
%>
<html>
<head><title><%= crsText(def == null ? "Sign in" : def.getFormTitle()) %></title></head>
<body>
<h2 id="crsTitle"><%= crsText(def == null ? "Sign in" : def.getFormHeader()) %></h2>
<p><%= crsText(def == null ? "" : def.getFormText()) %></p>
<form id="crsFormAuth" method="post" action="<%= crsText(action) %>">
<table>
<%
if (def != null)
{
   for (Iterator i = def.getFormInputs().iterator(); i.hasNext(); )
   {
      FormInput input = (FormInput) i.next();
      String type = input.getType() == null ? "text" : input.getType();
%>
<tr><td><%= crsText(input.getDisplayText()) %></td>
<td><input type="<%= crsText(type) %>" name="<%= crsText(input.getName()) %>" value="<%= crsText(input.getValue()) %>"></td></tr>
<%
   }
}
%>
</table>
<input type="submit" value="Sign in">
</form>
<%= crsDetails(request) %>
</body>
</html>
