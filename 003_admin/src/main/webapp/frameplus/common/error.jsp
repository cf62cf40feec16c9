<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>FramePlus - Error</title></head>
<body>
<h1>Error</h1>
<%@ include file="message.jspf" %>
<p><a href="<%= request.getContextPath() %>/frameplus/common/login.jsp">Sign in</a></p>
</body>
</html>
