<%@ page import="com.evneren.eportal.message.*, java.util.*" %><%--
 Test page: the "handleMessage" request of the test channel class. Answers every message with a
 table naming its type, its argument "text" and the component that sent it.
--%><%
MessageRequest mr = JSPInvoke.getRequest();
List answers = new ArrayList();
for (Iterator it = mr.getMessages().iterator(); it.hasNext();) {
   Message m = (Message) it.next();
   Hashtable answer = new Hashtable();
   answer.put("type", m.getType());
   answer.put("text", String.valueOf(m.getParameter("text", "")));
   answer.put("component", mr.getSource().getComponent().getRefID());
   answers.add(answer);
}
JSPInvoke.setResult(answers);
%>
