<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ page import="fi.alrezo.cs.rooma.TietotyyppienHallinta" %>
<%@ page import="fi.alrezo.cs.rooma.kali.*" %>
<%@ page import="fi.alrezo.cs.rooma.tira.*" %>
<% request.setCharacterEncoding("UTF-8"); %>
<jsp:useBean id="tyosopimuslista" class="fi.alrezo.cs.rooma.kali.Tyosopimuslista" scope="session"/>
<jsp:useBean id="tyosopimustenHaku" class="fi.alrezo.cs.rooma.kali.TyosopimustenHaku" scope="session"/>
<jsp:useBean id="tyontekijanSijoittaminen" class="fi.alrezo.cs.rooma.kali.TyontekijanSijoittaminen"/>
<%
	String viesti = null;
	try {
		if (request.getParameter("hae_tyosopimukset") != null) {
%><jsp:setProperty name="tyosopimustenHaku" property="*"/><%
			// tyhjät kentät ja puuttuva valintaruutu eivät tule "*":lla
			tyosopimustenHaku.setEtunimi(request.getParameter("etunimi") == null ? "" : request.getParameter("etunimi"));
			tyosopimustenHaku.setSukunimi(request.getParameter("sukunimi") == null ? "" : request.getParameter("sukunimi"));
			tyosopimustenHaku.setNaytaSijoitetut(request.getParameter("naytaSijoitetut") != null);
			boolean[] alku = TietotyyppienHallinta.tarkistaDate(tyosopimustenHaku.getAlkuVuosi(), tyosopimustenHaku.getAlkuKk(), tyosopimustenHaku.getAlkuPv());
			boolean[] loppu = TietotyyppienHallinta.tarkistaDate(tyosopimustenHaku.getLoppuVuosi(), tyosopimustenHaku.getLoppuKk(), tyosopimustenHaku.getLoppuPv());
			if (tyosopimustenHaku.getHakutapa() == tyosopimustenHaku.ALKAVAT
					&& !(alku[0] && alku[1] && alku[2] && loppu[0] && loppu[1] && loppu[2])) {
				viesti = "Virheellinen päivämäärä (pv 1-31, kk 1-12, vuosi 1990-9999).";
			} else {
				tyosopimuslista.setTyosopimukset(tyosopimustenHaku);
			}
		} else if (request.getParameter("valitse_tyosopimus") != null) {
			if (request.getParameter("valittuTyosopimus") == null) {
				viesti = "Valitse työsopimus.";
			} else {
%><jsp:setProperty name="tyosopimuslista" property="valittuTyosopimus"/><%
				response.sendRedirect("huonelista.jsp");
				return;
			}
		}
	} catch (Exception e) {
		Throwable syy = e;
		while (syy.getCause() != null) {
			syy = syy.getCause();
		}
		viesti = "Virhe: " + syy.getMessage();
	}
	UiTyosopimus[] sopimukset = tyosopimuslista.getTyosopimukset();
	HuoneenNimi[] huoneet = tyontekijanSijoittaminen.getHuoneidenNimet();
	String[] hakutavat = {"alkavat aikavälillä", "nimellä", "huoneella"};
%>
<html>
<head><title>Työsopimukset</title></head>
<body>
<h1>Työsopimukset</h1>
<% if (viesti != null) { %><p><b><%= viesti %></b></p><% } %>
<form method="post" action="tyosopimuslista.jsp">
<p>
Hakutapa: <select name="hakutapa">
<% for (int i = 0; i < hakutavat.length; i++) { %><option value="<%= i %>"<%= i == tyosopimustenHaku.getHakutapa() ? " selected" : "" %>><%= hakutavat[i] %></option>
<% } %></select>
</p>
<p>
Alkaa välillä <input name="alkuPv" size="2" value="<%= tyosopimustenHaku.getAlkuPv() %>">.<input name="alkuKk" size="2" value="<%= tyosopimustenHaku.getAlkuKk() %>">.<input name="alkuVuosi" size="4" value="<%= tyosopimustenHaku.getAlkuVuosi() %>">
- <input name="loppuPv" size="2" value="<%= tyosopimustenHaku.getLoppuPv() %>">.<input name="loppuKk" size="2" value="<%= tyosopimustenHaku.getLoppuKk() %>">.<input name="loppuVuosi" size="4" value="<%= tyosopimustenHaku.getLoppuVuosi() %>">
</p>
<p>
Etunimi <input name="etunimi" value="<%= tyosopimustenHaku.getEtunimi() %>">
Sukunimi <input name="sukunimi" value="<%= tyosopimustenHaku.getSukunimi() %>">
</p>
<p>
Huone <select name="huone">
<% for (int i = 0; huoneet != null && i < huoneet.length; i++) { %><option value="<%= huoneet[i].getHuoneenId() %>"<%= huoneet[i].getHuoneenId() == tyosopimustenHaku.getHuone() ? " selected" : "" %>><%= huoneet[i].getHuoneenNimi() %></option>
<% } %></select>
</p>
<p>
<input type="checkbox" name="naytaSijoitetut" value="true"<%= tyosopimustenHaku.getNaytaSijoitetut() ? " checked" : "" %>> Näytä jo sijoitetut
<input type="submit" name="hae_tyosopimukset" value="Hae työsopimukset">
</p>
<% if (sopimukset != null) { %>
<table border="1">
<tr><th></th><th>Henkilö</th><th>Projekti</th><th>Alku</th><th>Loppu</th><th>h/vk</th><th>Huone</th><th>Työpiste</th><th>Puhelin</th><th>Jakso</th></tr>
<% for (int i = 0; i < sopimukset.length; i++) {
	String[] huone = sopimukset[i].getHuone();
	int rivit = huone == null ? 1 : huone.length;
	for (int r = 0; r < rivit; r++) { %>
<tr><% if (r == 0) { %><td rowspan="<%= rivit %>"><input type="radio" name="valittuTyosopimus" value="<%= sopimukset[i].getTyosopimusId() %>"<%= sopimukset[i].getTyosopimusId().equals(tyosopimuslista.getValittuTyosopimus()) ? " checked" : "" %>></td>
<td rowspan="<%= rivit %>"><%= sopimukset[i].getHenkilo() %></td><td rowspan="<%= rivit %>"><%= sopimukset[i].getProjekti() %></td>
<td rowspan="<%= rivit %>"><%= sopimukset[i].getAlkuaika() %></td><td rowspan="<%= rivit %>"><%= sopimukset[i].getLoppuaika() %></td><td rowspan="<%= rivit %>"><%= sopimukset[i].getTuntiaViikossa() %></td><% } %>
<% if (huone == null) { %><td></td><td></td><td></td><td></td><% } else { %><td><%= huone[r] %></td><td><%= sopimukset[i].getTyopisteId()[r] %></td><td><%= sopimukset[i].getPuhelin()[r] == null ? "" : sopimukset[i].getPuhelin()[r] %></td><td><%= sopimukset[i].getJaksonAlku()[r] %> - <%= sopimukset[i].getJaksonLoppu()[r] %></td><% } %></tr>
<%	}
} %>
</table>
<p><input type="submit" name="valitse_tyosopimus" value="Valitse työsopimus sijoitettavaksi"></p>
<% } %>
</form>
<p><a href="huonelista.jsp">Huonelista</a></p>
</body>
</html>
