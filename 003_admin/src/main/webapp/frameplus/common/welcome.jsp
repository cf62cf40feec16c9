<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.torritor.frameplus.core.UserInfo, com.torritor.frameplus.util.http.HttpRequestUtil" %>
<%@ taglib uri="/WEB-INF/frameplus.tld" prefix="fp" %>
<% UserInfo user = HttpRequestUtil.getUserInfo(request); %>
<%
	// a seeded list opens through /paging/ on its first page; XM_Message lists on FP (NO opens a row's detail)
	String ctx = request.getContextPath();
	String list = "?_biz_op_code=_Q&amp;_paging_action=NO&amp;_paging_dw_name=dw_00&amp;_paging_dw_list=dw_00&amp;_paging_dw_00_row_idx=0&amp;_paging_dw_00_page_idx=1&amp;_paging_dw_00_total_row_count=0&amp;_paging_dw_00_ds_fetch_count=10";
	String script = ctx + "/frameplus/common/frameplus.js";
	String menuId = request.getParameter("menuid") == null ? "1" : request.getParameter("menuid");
	String users = ctx + "/paging/XM_User" + list, roles = ctx + "/paging/XM_Role" + list;
	String ops = ctx + "/paging/XM_Op" + list, messages = ctx + "/paging/XM_Message" + list.replace("=NO", "=FP");
%>
<html>
<head><title>FramePlus - Welcome</title>
<script src="<%= script %>"></script>
</head>
<body>
<%-- the menus of X_MENU (their SQL does not parse on H2, so they show nothing there) --%>
<table id="topmenu">
<fp:topDownMenu root="1"/>
</table>
<fp:menuPath id="<%= menuId %>" separator="&gt;"/>
<h1>Welcome</h1>
<p id="user">Signed in as <%= user == null ? "nobody" : user.getId() + " (" + user.getName() + ")" %></p>
<fp:titleButtonGroup>
  <fp:button opcode="_Q" href="<%= users %>">Users</fp:button>
  <fp:button opcode="_Q" href="<%= roles %>">Roles</fp:button>
  <fp:button opcode="_Q" href="<%= ops %>">Operations</fp:button>
  <fp:button opcode="_Q" href="<%= messages %>">Messages</fp:button>
</fp:titleButtonGroup>
<fp:treeMenu id="tree" root="1" firstLevel="0" scriptSrc="<%= script %>"/>
<p><a href="<%= ctx %>/logout">Sign out</a> | <a href="<%= ctx %>/admin/logout">Sign out of the administration</a></p>
</body>
</html>
