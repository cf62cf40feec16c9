<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.torritor.frameplus.core.DataWindow" %>
<%@ page import="com.torritor.frameplus.core.AuthInfo, com.torritor.frameplus.core.op.OpManager" %>
<%@ page import="com.torritor.frameplus.app.auth.AuthorityDAO" %>
<%@ taglib uri="/WEB-INF/frameplus.tld" prefix="fp" %>
<%!
	// for the hidden fields' values
	static String attr(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%>
<%
	// The task and op of this request; the form posts back to the URI the request came in on.
	AuthInfo authInfo = com.torritor.frameplus.util.http.HttpRequestUtil.getAuthInfo(request);
	String taskId = authInfo == null ? null : authInfo.getTaskId();
	String op = authInfo == null ? null : authInfo.getRequestOp();
	String action = (String) request.getAttribute("javax.servlet.forward.request_uri");
	DataWindow taskOps = taskId == null ? null : new AuthorityDAO().getTaskOps(taskId);
	String pagedList = "";
%>
<html>
<head><title>FramePlus</title>
<script src="<%= request.getContextPath() %>/frameplus/common/frameplus.js"></script>
</head>
<body>
<%@ include file="message.jspf" %>
<form name="form" method="post" action="<%= attr(action) %>">
<input type="hidden" name="_biz_op_code" value="<%= attr(op) %>">
<%-- the task's op buttons; ButtonTag leaves out the ops AuthInfo does not enable --%>
<fp:adminButtonGroup>
<%	for (int i = 0; taskOps != null && i < taskOps.getRowCount(); i++) { %><fp:button opcode="<%= taskOps.get(i, 0) %>"/><% } %>
</fp:adminButtonGroup>
<%
	if (resultDC != null) {
		String[] names = resultDC.getParameterNames();
%>
<table border="1" id="parameters">
<%		for (int i = 0; names != null && i < names.length; i++) { %>
  <tr><th><%= names[i] %></th><td><%= resultDC.getParameter(names[i]) %></td></tr>
<%		} %>
</table>
<%		for (int i = 0; names != null && i < names.length; i++) { %>
<input type="hidden" name="<%= attr(names[i]) %>" value="<%= attr(resultDC.getParameter(names[i])) %>">
<%		} %>
<fp:originalParameters/>
<%
		String[] dwNames = resultDC.getDataWindowNames();
		for (int d = 0; dwNames != null && d < dwNames.length; d++) {
			if (resultDC.getDataWindow(dwNames[d]).isPageProcess()) {
				pagedList += (pagedList.length() > 0 ? "," : "") + dwNames[d];
			}
		}
		if (pagedList.length() > 0) {
%>
<fp:paging dwlist="<%= pagedList %>"/>
<%
		}
		for (int d = 0; dwNames != null && d < dwNames.length; d++) {
			DataWindow dw = resultDC.getDataWindow(dwNames[d]);
			String[] columns = dw.getColumnNames();
%>
<h3><%= dwNames[d] %></h3>
<%			if (dw.isPageProcess() && dw.getTotalRowCount() > 0) { %>
<fp:pagingButton relDW="<%= dwNames[d] %>"/>
<%			} else if (dw.isPageProcess()) { /* no total count (Database.QueryCount false): previous and next only */ %>
<fp:simplePagingButton relDW="<%= dwNames[d] %>"/>
<%			} %>
<table border="1" id="<%= dwNames[d] %>">
  <tr><% for (int c = 0; c < columns.length; c++) { %><th><%= columns[c] %></th><% } %></tr>
<%			for (int r = 0; r < dw.getRowCount(); r++) { %>
  <tr><% for (int c = 0; c < dw.getColumnCount(); c++) { %><td><%= dw.get(r, c) %></td><% } %></tr>
<%			} %>
</table>
<fp:originalDataWindow datawindow="<%= dwNames[d] %>"/>
<%
		}
		// the objects of the result: a map (e.g. Properties) as a table of its entries
		String[] objectNames = resultDC.getObjectNames();
		for (int o = 0; objectNames != null && o < objectNames.length; o++) {
			Object obj = resultDC.getObject(objectNames[o]);
%>
<h3><%= objectNames[o] %></h3>
<%			if (obj instanceof java.util.Map) { %>
<table border="1" id="<%= objectNames[o] %>">
<%				for (Object key : new java.util.TreeMap((java.util.Map) obj).keySet()) { %>
  <tr><th><%= key %></th><td><%= ((java.util.Map) obj).get(key) %></td></tr>
<%				} %>
</table>
<%			} else { %>
<p id="<%= objectNames[o] %>"><%= obj %></p>
<%			}
		}
	}
%>
</form>
<%	if (taskId != null && op != null && OpManager.getInstance().getOp(op) != null && pagedList.length() == 0) { %>
<%-- the same op again through /download/ (which gives the bean no paging), the page as an Excel file --%>
<form name="download" method="post" action="<%= request.getContextPath() %>/download/<%= attr(taskId) %>">
<input type="hidden" name="_biz_op_code" value="<%= attr(op) %>">
<%		String[] names = resultDC == null ? null : resultDC.getParameterNames();
		for (int i = 0; names != null && i < names.length; i++) { %>
<input type="hidden" name="<%= attr(names[i]) %>" value="<%= attr(resultDC.getParameter(names[i])) %>">
<%		} %>
<fp:download format="excel" target="/frameplus/common/result.jsp" filename="<%= taskId %>" ext="xls"/>
<fp:buttonGroup><fp:button opcode="<%= op %>" href="javascript:PP_Download()">Download</fp:button></fp:buttonGroup>
</form>
<%	} %>
</body>
</html>
