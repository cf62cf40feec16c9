<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>FramePlus - Signed out</title></head>
<body>
<h1>Logout</h1>
<p>You are signed out.</p>
<p><a href="<%= request.getContextPath() %>/frameplus/common/login.jsp">Sign in</a></p>
</body>
</html>
