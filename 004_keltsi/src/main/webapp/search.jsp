<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/keltsi.tld" prefix="k" %>
<html>
<head>
<title>Keltsi search</title>
</head>
<body>
<k:init reload="${param.reload}" baseURL="${pageContext.servletContext.getResource('/WEB-INF/classes/')}" />
<k:serviceClassInit />
<k:displayServiceClass />
<k:ontologySearch />
<k:search />
</body>
</html>
