<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.torritor.frameplus.core.UserInfo, com.torritor.frameplus.util.http.HttpRequestUtil" %>
<% UserInfo user = HttpRequestUtil.getUserInfo(request); %>
<html>
<head><title>FramePlus - Welcome</title></head>
<body>
<h1>Welcome</h1>
<p id="user">Signed in as <%= user == null ? "nobody" : user.getId() + " (" + user.getName() + ")" %></p>
<ul>
  <li><a href="<%= request.getContextPath() %>/paging/XM_User?_biz_op_code=_Q&amp;_paging_action=NO&amp;_paging_dw_name=dw_00&amp;_paging_dw_list=dw_00&amp;_paging_dw_00_row_idx=0&amp;_paging_dw_00_page_idx=1&amp;_paging_dw_00_total_row_count=0&amp;_paging_dw_00_ds_fetch_count=10">Users</a></li>
</ul>
<p><a href="<%= request.getContextPath() %>/logout">Sign out</a> | <a href="<%= request.getContextPath() %>/admin/logout">Sign out of the administration</a></p>
</body>
</html>
