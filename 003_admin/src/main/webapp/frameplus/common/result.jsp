<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.torritor.frameplus.core.DataWindow" %>
<html>
<head><title>FramePlus</title></head>
<body>
<%@ include file="message.jspf" %>
<%
	if (resultDC != null) {
		String[] names = resultDC.getParameterNames();
%>
<table border="1" id="parameters">
<%		for (int i = 0; names != null && i < names.length; i++) { %>
  <tr><th><%= names[i] %></th><td><%= resultDC.getParameter(names[i]) %></td></tr>
<%		} %>
</table>
<%
		String[] dwNames = resultDC.getDataWindowNames();
		for (int d = 0; dwNames != null && d < dwNames.length; d++) {
			DataWindow dw = resultDC.getDataWindow(dwNames[d]);
			String[] columns = dw.getColumnNames();
%>
<h3><%= dwNames[d] %></h3>
<table border="1" id="<%= dwNames[d] %>">
  <tr><% for (int c = 0; c < columns.length; c++) { %><th><%= columns[c] %></th><% } %></tr>
<%			for (int r = 0; r < dw.getRowCount(); r++) { %>
  <tr><% for (int c = 0; c < dw.getColumnCount(); c++) { %><td><%= dw.get(r, c) %></td><% } %></tr>
<%			} %>
</table>
<%
		}
	}
%>
</body>
</html>
