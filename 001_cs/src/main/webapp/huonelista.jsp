<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ page import="fi.alrezo.cs.rooma.TietotyyppienHallinta" %>
<%@ page import="fi.alrezo.cs.rooma.kali.*" %>
<%@ page import="fi.alrezo.cs.rooma.tira.*" %>
<% request.setCharacterEncoding("UTF-8"); %>
<jsp:useBean id="huonelista" class="fi.alrezo.cs.rooma.kali.Huonelista" scope="session"/>
<jsp:useBean id="tyohuoneidenHaku" class="fi.alrezo.cs.rooma.kali.TyohuoneidenHaku" scope="session"/>
<jsp:useBean id="tyosopimuslista" class="fi.alrezo.cs.rooma.kali.Tyosopimuslista" scope="session"/>
<jsp:useBean id="varaus" class="fi.alrezo.cs.rooma.kali.UiTyopistejakso" scope="session"/>
<jsp:useBean id="huonelista_Helper" class="fi.alrezo.cs.rooma.kali.Huonelista_Helper"/>
<jsp:useBean id="tyontekijanSijoittaminen" class="fi.alrezo.cs.rooma.kali.TyontekijanSijoittaminen"/>
<%!
	/** Erottaa napin nimessä huoneen id:n ja valinnassa työpisteen id:n jakson id:stä. */
	static final String EROTIN = "_";

	/** Listan jakso, jonka valinta on "työpisteen id_jakson id", tai null. */
	static UiTyopistejakso haeJakso(UiHuone[] huoneet, String valinta) {
		if (huoneet == null || valinta == null) {
			return null;
		}
		for (int h = 0; h < huoneet.length; h++) {
			UiTyopistejakso[] jaksot = huoneet[h].getTyopistejaksot();
			for (int j = 0; jaksot != null && j < jaksot.length; j++) {
				if (valinta.equals(jaksot[j].getTyopisteenId() + EROTIN + jaksot[j].getTyopistejaksonId())) {
					return jaksot[j];
				}
			}
		}
		return null;
	}
%>
<%
	String viesti = null;
	boolean varauslomake = false;
	UiHuone[] huoneet = huonelista.getUiHuoneet();
	String nappi = huonelista_Helper.parsiSubmitnappi(request.getParameterMap().keySet(),
			huoneet == null ? new UiHuone[0] : huoneet, EROTIN);
	// valittu työpistejakso: "työpisteen id_jakson id" (vapaalla jaksolla jakson id on -1)
	String valinta = request.getParameter("tyopistejakso");
	int tyopisteenId = -1;
	int jaksonId = -1;
	try {
		if (valinta != null) {
			tyopisteenId = TietotyyppienHallinta.haeIdnumero(valinta, EROTIN);
			jaksonId = Integer.parseInt(TietotyyppienHallinta.haeOsajonot(valinta, EROTIN)[1]);
		}
		switch (huonelista_Helper.getSubmitnapinTyyppi()) {
		case TyontekijanSijoittaminen.LISAA_TYOPISTE_SUBMIT:
			huonelista.lisaaTyopiste(TietotyyppienHallinta.haeIdnumero(nappi, EROTIN));
			huonelista.setUiHuoneet(tyohuoneidenHaku);
			break;
		case TyontekijanSijoittaminen.VALITSE_TYOSOPIMUS_SUBMIT:
			response.sendRedirect("tyosopimuslista.jsp");
			return;
		case TyontekijanSijoittaminen.HAE_HUONEET_SUBMIT:
%><jsp:setProperty name="tyohuoneidenHaku" property="*"/><%
			boolean[] alku = TietotyyppienHallinta.tarkistaDate(tyohuoneidenHaku.getAlkuVuosi(), tyohuoneidenHaku.getAlkuKk(), tyohuoneidenHaku.getAlkuPv());
			boolean[] loppu = TietotyyppienHallinta.tarkistaDate(tyohuoneidenHaku.getLoppuVuosi(), tyohuoneidenHaku.getLoppuKk(), tyohuoneidenHaku.getLoppuPv());
			if (!(alku[0] && alku[1] && alku[2] && loppu[0] && loppu[1] && loppu[2])) {
				viesti = "Virheellinen päivämäärä (pv 1-31, kk 1-12, vuosi 1990-9999).";
			} else {
				huonelista.setUiHuoneet(tyohuoneidenHaku);
			}
			break;
		case TyontekijanSijoittaminen.POISTA_TYOPISTE_SUBMIT:
			if (valinta == null) {
				viesti = "Valitse työpiste.";
			} else if (!huonelista.poistaTyhjaTyopiste(tyopisteenId)) {
				viesti = "Työpistettä ei poistettu: työpisteeseen viittaa muita rivejä.";
			}
			huonelista.setUiHuoneet(tyohuoneidenHaku);
			break;
		case TyontekijanSijoittaminen.MUOKKAA_VARAUSTA_SUBMIT:
			UiTyopistejakso muokattava = haeJakso(huoneet, valinta);
			if (jaksonId == -1 || muokattava == null) {
				viesti = "Valitse varaus.";
			} else {
				// kopio, jottei lista näytä tallentamatonta muutosta
				varaus = new UiTyopistejakso();
				varaus.setTyopistejaksonId(jaksonId);
				varaus.setTyopisteenId(tyopisteenId);
				varaus.setHenkiloId(muokattava.getHenkiloId());
				varaus.setHenkilo(muokattava.getHenkilo());
				varaus.setAlkuaika(muokattava.getAlkuaika());
				varaus.setLoppuaika(muokattava.getLoppuaika());
				varaus.setTuntejaViikossa(muokattava.getTuntejaViikossa());
				session.setAttribute("varaus", varaus);
				varauslomake = true;
			}
			break;
		case TyontekijanSijoittaminen.POISTA_VARAUS_SUBMIT:
			if (jaksonId == -1) {
				viesti = "Valitse varaus.";
			} else {
				huonelista.poistaVaraus(jaksonId);
				huonelista.setUiHuoneet(tyohuoneidenHaku);
			}
			break;
		case TyontekijanSijoittaminen.TYOPISTEEN_VARAAMINEN_SUBMIT:
			UiTyosopimus sopimus = tyosopimuslista.getValittuTyosopimus().length() == 0 ? null
					: tyosopimuslista.haeTyosopimus(Integer.parseInt(tyosopimuslista.getValittuTyosopimus()));
			if (sopimus == null) {
				viesti = "Valitse ensin työsopimus.";
			} else if (valinta == null) {
				viesti = "Valitse työpiste.";
			} else {
				varaus = new UiTyopistejakso();
				varaus.setTyopistejaksonId(-1);
				varaus.setTyopisteenId(tyopisteenId);
				varaus.setHenkiloId(sopimus.getHenkiloId());
				varaus.setHenkilo(sopimus.getHenkilo());
				varaus.setAlkuaika(sopimus.getAlkuaika());
				varaus.setLoppuaika(sopimus.getLoppuaika());
				varaus.setTuntejaViikossa(sopimus.getTuntiaViikossa());
				session.setAttribute("varaus", varaus);
				varauslomake = true;
			}
			break;
		case TyontekijanSijoittaminen.SIIRTO_TYOPISTEESEEN_SUBMIT:
			UiTyopistejakso siirrettava = haeJakso(huoneet, huonelista.getValittuTyopistevaraus());
			if (siirrettava == null || valinta == null) {
				viesti = "Valitse ensin varaus (Valitse varaus) ja sitten kohdetyöpiste.";
			} else if (huonelista.siirraVaraus(siirrettava.getTyopistejaksonId(), tyopisteenId) == null) {
				viesti = "Varausta ei siirretty: työpisteellä on päällekkäinen varaus.";
			} else {
				huonelista.setValittuTyopistevaraus("");
				huonelista.setUiHuoneet(tyohuoneidenHaku);
			}
			break;
		case TyontekijanSijoittaminen.TALLENNA_VARAUS_SUBMIT:
%><jsp:setProperty name="varaus" property="alkuaika"/><jsp:setProperty name="varaus" property="loppuaika"/><jsp:setProperty name="varaus" property="tuntejaViikossa"/><%
			boolean tallennettu;
			if (varaus.getTyopistejaksonId() == -1) {
				tallennettu = huonelista.lisaaVaraus(new Tyopistejakso(-1, varaus.getTyopisteenId(),
						varaus.getHenkiloId(), varaus.getHenkilo(),
						TietotyyppienHallinta.luoDate(varaus.getAlkuaika()),
						TietotyyppienHallinta.luoDate(varaus.getLoppuaika()),
						varaus.getTuntejaViikossa())) != null;
			} else {
				tallennettu = varaus.tallennaVaraus();
			}
			if (tallennettu) {
				huonelista.setUiHuoneet(tyohuoneidenHaku);
			} else {
				viesti = "Varausta ei tallennettu: työpisteellä on päällekkäinen varaus.";
				varauslomake = true;
			}
			break;
		case TyontekijanSijoittaminen.VALITSE_VARAUS_SUBMIT:
			if (jaksonId == -1) {
				viesti = "Valitse varaus.";
			} else {
				huonelista.setValittuTyopistevaraus(valinta);
			}
			break;
		default:
			break;
		}
	} catch (Exception e) {
		Throwable syy = e;
		while (syy.getCause() != null) {
			syy = syy.getCause();
		}
		viesti = "Virhe: " + syy.getMessage();
		varauslomake = huonelista_Helper.getSubmitnapinTyyppi() == TyontekijanSijoittaminen.TALLENNA_VARAUS_SUBMIT;
	}
	huoneet = huonelista.getUiHuoneet();
	UiTyosopimus valittuSopimus = tyosopimuslista.getValittuTyosopimus().length() == 0 ? null
			: tyosopimuslista.haeTyosopimus(Integer.parseInt(tyosopimuslista.getValittuTyosopimus()));
	Projekti[] projektit = tyontekijanSijoittaminen.getProjektienNimet();
	String[] hakutavat = {"vapaat", "osin vapaat", "sivutoimiset", "projektin työntekijät", "kaikki"};
%>
<html>
<head><title>Huonelista</title></head>
<body>
<h1>Huonelista</h1>
<% if (viesti != null) { %><p><b><%= viesti %></b></p><% } %>
<form method="post" action="huonelista.jsp">
<p>
Alku: <input name="alkuPv" size="2" value="<%= tyohuoneidenHaku.getAlkuPv() %>">.<input name="alkuKk" size="2" value="<%= tyohuoneidenHaku.getAlkuKk() %>">.<input name="alkuVuosi" size="4" value="<%= tyohuoneidenHaku.getAlkuVuosi() %>">
Loppu: <input name="loppuPv" size="2" value="<%= tyohuoneidenHaku.getLoppuPv() %>">.<input name="loppuKk" size="2" value="<%= tyohuoneidenHaku.getLoppuKk() %>">.<input name="loppuVuosi" size="4" value="<%= tyohuoneidenHaku.getLoppuVuosi() %>">
Hakutapa: <select name="hakutapa">
<% for (int i = 0; i < hakutavat.length; i++) { %><option value="<%= i %>"<%= i == tyohuoneidenHaku.getHakutapa() ? " selected" : "" %>><%= hakutavat[i] %></option>
<% } %></select>
Projekti: <select name="projekti">
<% for (int i = 0; projektit != null && i < projektit.length; i++) { %><option value="<%= projektit[i].getProjektinId() %>"<%= projektit[i].getProjektinId() == tyohuoneidenHaku.getProjekti() ? " selected" : "" %>><%= projektit[i].getProjektinNimi() %></option>
<% } %></select>
<input type="submit" name="hae_huoneet" value="Hae huoneet">
</p>
<p>
Työsopimus: <%= valittuSopimus == null ? "ei valittu" : valittuSopimus.getHenkilo() + ", " + valittuSopimus.getProjekti() + ", " + valittuSopimus.getAlkuaika() + " - " + valittuSopimus.getLoppuaika() + ", " + valittuSopimus.getTuntiaViikossa() + " h/vk" %>
<input type="submit" name="valitse_tyosopimus" value="Valitse työsopimus">
</p>
<% if (varauslomake) { %>
<p>
Varaus työpisteelle <%= varaus.getTyopisteenId() %>, <%= varaus.getHenkilo() %>:
alku <input name="alkuaika" value="<%= varaus.getAlkuaika() %>">
loppu <input name="loppuaika" value="<%= varaus.getLoppuaika() %>">
tuntia viikossa <input name="tuntejaViikossa" size="3" value="<%= varaus.getTuntejaViikossa() %>">
<input type="submit" name="tallenna_varaus" value="Tallenna varaus">
</p>
<% } %>
<% if (huoneet != null) { %>
<table border="1">
<tr><th></th><th>Työpiste</th><th>Henkilö</th><th>Projekti</th><th>Alku</th><th>Loppu</th><th>h/vk</th><th>Puhelin</th></tr>
<% for (int h = 0; h < huoneet.length; h++) { %>
<tr><th colspan="8"><%= huoneet[h].getNimi() %>, <%= huoneet[h].getKoko() %> m&sup2;, <%= huoneet[h].getTyopisteidenLkm() %> työpistettä, <%= huoneet[h].getTuntimaaraViikossa() %> h/vk
<input type="submit" name="<%= huoneet[h].getId() + EROTIN %>lisaa_tyopiste" value="Lisää työpiste"></th></tr>
<%	UiTyopistejakso[] jaksot = huoneet[h].getTyopistejaksot();
	for (int j = 0; jaksot != null && j < jaksot.length; j++) {
		String arvo = jaksot[j].getTyopisteenId() + EROTIN + jaksot[j].getTyopistejaksonId(); %>
<tr><td><input type="radio" name="tyopistejakso" value="<%= arvo %>"<%= arvo.equals(huonelista.getValittuTyopistevaraus()) ? " checked" : "" %>></td>
<td><%= jaksot[j].getTyopisteenNumero() %> (id <%= jaksot[j].getTyopisteenId() %>)</td><td><%= jaksot[j].getHenkilo() %></td><td><%= jaksot[j].getProjekti() %></td>
<td><%= jaksot[j].getAlkuaika() %></td><td><%= jaksot[j].getLoppuaika() %></td><td><%= jaksot[j].getTuntejaViikossa() %></td><td><%= jaksot[j].getPuhelin() == null ? "" : jaksot[j].getPuhelin() %></td></tr>
<%	}
} %>
</table>
<p>
<input type="submit" name="poista_tyopiste" value="Poista työpiste">
<input type="submit" name="tyopisteen_varaaminen" value="Varaa työpiste">
<input type="submit" name="valitse_varaus" value="Valitse varaus">
<input type="submit" name="siirto_tyopisteeseen" value="Siirrä valittu varaus työpisteeseen">
<input type="submit" name="muokkaa_varausta" value="Muokkaa varausta">
<input type="submit" name="poista_varaus" value="Poista varaus">
</p>
<% } %>
</form>
</body>
</html>
