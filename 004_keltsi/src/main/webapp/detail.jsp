<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/keltsi.tld" prefix="k" %>
<html>
<head>
<title>Keltsi service</title>
</head>
<body>
<k:init baseURL="${pageContext.servletContext.getResource('/WEB-INF/classes/')}" />
<k:displayAdvertisement />
<k:semanticLinks />
<k:otherServices />
</body>
</html>
