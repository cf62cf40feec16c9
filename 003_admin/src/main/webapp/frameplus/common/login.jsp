<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>FramePlus - Sign in</title></head>
<body>
<h1>Sign in</h1>
<%@ include file="message.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/login">
  <input type="hidden" name="_biz_subsystem_id" value="Default"/>
  ID <input type="text" name="_biz_id"/>
  Password <input type="password" name="_biz_password"/>
  <input type="submit" value="Sign in"/>
</form>
<h2>Administration</h2>
<form method="post" action="<%= request.getContextPath() %>/admin/login">
  <input type="hidden" name="_biz_subsystem_id" value="Default"/>
  ID <input type="text" name="_biz_id"/>
  Password <input type="password" name="_biz_password"/>
  <input type="submit" value="Sign in to the administration"/>
</form>
</body>
</html>
