/*
 * Exercises the room list beans against a fresh database for each test, which the
 * SivujenTietokanta rule supplies. A test first loads rooms into the shared Huonelista with
 * setUiHuoneet. It then uses paina to post form parameters and check which submit type
 * Huonelista_Helper derives from them. Finally it calls the bean method for that type and searches
 * again to see the effect. The jaksot and jakso helpers read the rooms of the latest load, so they
 * are only meaningful after a setUiHuoneet call.
 */
package fi.alrezo.cs.rooma.kali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;

import org.apache.commons.dbcp2.BasicDataSource;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import fi.alrezo.cs.rooma.RoomaException;
import fi.alrezo.cs.rooma.TietotyyppienHallinta;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;

/**
 * The room list page's jobs, through the beans as huonelista.jsp calls them: the pressed button is
 * worked out from the request's parameter names, then the bean method of its type runs.
 */
public class HuonelistaTest {
	/**
	 * JUnit runs the rule's before and after around every test method, so each test starts from
	 * the same schema and data, and no change carries over to the next test.
	 */
	@Rule
	public SivujenTietokanta tietokanta = new SivujenTietokanta();

	/**
	 * JUnit makes a new test instance per method, so this bean starts empty in each test; the
	 * rooms it holds after the last setUiHuoneet are what paina and the lookups see.
	 */
	private final Huonelista huonelista = new Huonelista();
	/**
	 * Keeps the type of the last parsed button, which the tests read with getSubmitnapinTyyppi
	 * right after paina.
	 */
	private final Huonelista_Helper helper = new Huonelista_Helper();

	/** Posts the page's form with these parameters; returns the pressed button's name. */
	private String paina(String... nimetJaArvot) {
		MockHttpServletRequest pyynto = new MockHttpServletRequest("POST", "/huonelista.jsp");
		// The arguments are read as name-value pairs, so an odd count would throw
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < nimetJaArvot.length; i += 2) {
			pyynto.addParameter(nimetJaArvot[i], nimetJaArvot[i + 1]);
		}
		UiHuone[] huoneet = huonelista.getUiHuoneet();
		// Before any search the bean's rooms can be null, so an empty array is passed instead;
		// only the parameter names reach the parser, and their values play no part in choosing the
		// button.
		return helper.parsiSubmitnappi(pyynto.getParameterMap().keySet(), huoneet == null ? new UiHuone[0] : huoneet, "_");
	}

	/** The search form for the year 2030 with the given mode and project 1. */
	private static TyohuoneidenHaku haku(int hakutapa) {
		// The date parts are set as separate day, month and year numbers, the way the search form
		// carries them.
		TyohuoneidenHaku haku = new TyohuoneidenHaku();
		haku.setAlkuPv(1);
		haku.setAlkuKk(1);
		haku.setAlkuVuosi(2030);
		haku.setLoppuPv(31);
		haku.setLoppuKk(12);
		haku.setLoppuVuosi(2030);
		haku.setHakutapa(hakutapa);
		haku.setProjekti(1);
		return haku;
	}

	private List<String> huoneidenNimet(int hakutapa) throws Exception {
		huonelista.setUiHuoneet(haku(hakutapa));
		List<String> nimet = new ArrayList<>();
		// Iterates the rooms directly, so it is only used with modes that find at least one room;
		// a null result would throw here.
		for (UiHuone huone : huonelista.getUiHuoneet()) {
			nimet.add(huone.getNimi());
		}
		return nimet;
	}

	/** The periods of one workstation in the latest search, as "person start-end". */
	private List<String> jaksot(int tyopisteenId) {
		List<String> jaksot = new ArrayList<>();
		for (UiHuone huone : huonelista.getUiHuoneet()) {
			// A room whose periods are null is treated as having none.
			for (UiTyopistejakso jakso : huone.getTyopistejaksot() == null ? new UiTyopistejakso[0] : huone.getTyopistejaksot()) {
				if (jakso.getTyopisteenId() == tyopisteenId) {
					// For a workstation with no reservation, the bean gives one period with a
					// placeholder person and extreme bounds, as the expected strings below show.
					jaksot.add(jakso.getHenkilo() + " " + jakso.getAlkuaika() + "-" + jakso.getLoppuaika());
				}
			}
		}
		return jaksot;
	}

	/**
	 * Looks a period up by its id across all rooms of the last search, and returns null when no
	 * period matches.
	 */
	private UiTyopistejakso jakso(int jaksonId) {
		for (UiHuone huone : huonelista.getUiHuoneet()) {
			for (UiTyopistejakso jakso : huone.getTyopistejaksot()) {
				if (jakso.getTyopistejaksonId() == jaksonId) {
					return jakso;
				}
			}
		}
		return null;
	}

	@Test
	public void huoneidenHakuJokaisellaHakutavalla() throws Exception {
		// The value of hae_huoneet does not matter; its name alone makes it the pressed button,
		// while hakutapa is just another field.
		assertEquals("hae_huoneet", paina("hakutapa", "0", "hae_huoneet", "Hae huoneet"));
		assertEquals(TyontekijanSijoittaminen.HAE_HUONEET_SUBMIT, helper.getSubmitnapinTyyppi());

		// Each mode selects a different subset of the two rooms, so a change in any one filter
		// shows up as a different list here.
		assertEquals("[A214]", huoneidenNimet(TyohuoneidenHaku.VAPAAT).toString());
		assertEquals("[A214, A215]", huoneidenNimet(TyohuoneidenHaku.OSINVAPAAT).toString());
		assertEquals("[A215]", huoneidenNimet(TyohuoneidenHaku.SIVUTOIMISET).toString());
		assertEquals("[A214]", huoneidenNimet(TyohuoneidenHaku.PROJEKTI).toString());
		assertEquals("[A214, A215]", huoneidenNimet(TyohuoneidenHaku.KAIKKI).toString());
		// After the KAIKKI search, workstation 101 has one reservation spanning the year, and 102
		// has only the placeholder period.
		assertEquals("[Matti Meikäläinen 01.01.2030-31.12.2030]", jaksot(101).toString());
		assertEquals("[- - - 01.01.0001-09.09.9999]", jaksot(102).toString());
		// The first room, A214, has both workstations, 101 and 102.
		assertEquals(2, huonelista.getUiHuoneet()[0].getTyopisteidenLkm());

		// With mode 5 the bean keeps no rooms, and getUiHuoneet returns null rather than an empty
		// array.
		huonelista.setUiHuoneet(haku(5));
		assertNull(huonelista.getUiHuoneet());
	}

	@Test
	public void projektienNimetRivinvaihdoin() throws Exception {
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		// Several project names are joined with the HTML line break, and a period with no project
		// gets the fixed text, so the page can print the value as it is.
		assertEquals("Rooma<BR>Kali", jakso(501).getProjekti());
		assertEquals("(ei projekteja)", jakso(502).getProjekti());
	}

	@Test
	public void tyopisteenLisays() throws Exception {
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		// The add button carries its room id in front of its name; the helper returns the whole
		// name, and haeIdnumero reads the id out of it.
		String nappi = paina("1_lisaa_tyopiste", "Lisää työpiste", "hakutapa", "4");
		assertEquals(TyontekijanSijoittaminen.LISAA_TYOPISTE_SUBMIT, helper.getSubmitnapinTyyppi());

		// lisaaTyopiste returns the new workstation's id, which is then looked up among the
		// periods of the reloaded list.
		int uusi = huonelista.lisaaTyopiste(TietotyyppienHallinta.haeIdnumero(nappi, "_"));
		// The bean's rooms are a snapshot taken at search time, so the list has to be loaded again
		// before the new workstation appears.
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		assertEquals(3, huonelista.getUiHuoneet()[0].getTyopisteidenLkm());
		assertEquals("[- - - 01.01.0001-09.09.9999]", jaksot(uusi).toString());
	}

	@Test
	public void yhteysVapautuuVirheenJalkeen() throws Exception {
		// A room deleted meanwhile: the change fails, and its connection goes back to the pool.
		try {
			// Room 999 is not in the test data, so the change fails and surfaces as
			// RoomaException.
			huonelista.lisaaTyopiste(999);
			fail("room 999 does not exist");
		} catch (RoomaException e) {
		}
		// The pool is looked up through JNDI as the pages do; zero active connections shows that
		// the failed call returned the connection it borrowed.
		assertEquals(0, ((BasicDataSource) new InitialContext().lookup("java:/comp/env/jdbc/RoomaDB")).getNumActive());
	}

	@Test
	public void tyhjanTyopisteenPoisto() throws Exception {
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		// The tyopistejakso value combines a workstation id and a period id with "_"; -1 is the
		// period part used for workstation 102, which has no reservation.
		paina("tyopistejakso", "102_-1", "poista_tyopiste", "Poista työpiste");
		assertEquals(TyontekijanSijoittaminen.POISTA_TYOPISTE_SUBMIT, helper.getSubmitnapinTyyppi());

		// Only a workstation without reservations is removed; 101 holds one, so that call returns
		// false and changes nothing.
		assertTrue(huonelista.poistaTyhjaTyopiste(102));
		assertFalse("a reserved workstation stays", huonelista.poistaTyhjaTyopiste(101));
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		// Only workstation 101 is left in the first room.
		assertEquals(1, huonelista.getUiHuoneet()[0].getTyopisteidenLkm());
	}

	@Test
	public void varausValitullaTyosopimuksella() throws Exception {
		// The contract is picked the way the contract page does it: a search by first name, then
		// the chosen id kept as a string and parsed back to an int for the lookup.
		Tyosopimuslista sopimukset = new Tyosopimuslista();
		TyosopimustenHaku sopimushaku = new TyosopimustenHaku();
		sopimushaku.setHakutapa(sopimushaku.HENKILO);
		sopimushaku.setEtunimi("Liisa");
		sopimukset.setTyosopimukset(sopimushaku);
		sopimukset.setValittuTyosopimus("1003");
		UiTyosopimus sopimus = sopimukset.haeTyosopimus(Integer.parseInt(sopimukset.getValittuTyosopimus()));

		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		paina("tyopistejakso", "102_-1", "tyopisteen_varaaminen", "Varaa työpiste");
		assertEquals(TyontekijanSijoittaminen.TYOPISTEEN_VARAAMINEN_SUBMIT, helper.getSubmitnapinTyyppi());
		// The reservation copies the person, dates and weekly hours of the chosen contract;
		// luoDate turns the bean's day.month.year strings into dates.
		Tyopistejakso varaus = new Tyopistejakso(-1, 102, sopimus.getHenkiloId(), sopimus.getHenkilo(),
				TietotyyppienHallinta.luoDate(sopimus.getAlkuaika()), TietotyyppienHallinta.luoDate(sopimus.getLoppuaika()),
				sopimus.getTuntiaViikossa());
		assertNotNull(huonelista.lisaaVaraus(varaus));

		// This starts on the day the first reservation ends, so even one shared day counts as a
		// clash.
		Tyopistejakso paallekkainen = new Tyopistejakso(-1, 102, sopimus.getHenkiloId(), sopimus.getHenkilo(),
				TietotyyppienHallinta.luoDate("30.06.2030"), TietotyyppienHallinta.luoDate("31.07.2030"), 40);
		// lisaaVaraus returns null instead of throwing when the time is already taken.
		assertNull("a clashing reservation is refused", huonelista.lisaaVaraus(paallekkainen));

		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		assertTrue(jaksot(102).contains("Liisa Virtanen 01.02.2030-30.06.2030"));
	}

	@Test
	public void varauksenMuokkaus() throws Exception {
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		// Period 502 on workstation 103 is picked; the UI period object itself is then changed and
		// saved, without going through Huonelista.
		paina("tyopistejakso", "103_502", "muokkaa_varausta", "Muokkaa varausta");
		assertEquals(TyontekijanSijoittaminen.MUOKKAA_VARAUSTA_SUBMIT, helper.getSubmitnapinTyyppi());
		UiTyopistejakso varaus = jakso(502);
		varaus.setAlkuaika("01.04.2030");
		varaus.setLoppuaika("30.04.2030");
		// Only parameter names decide the button, so alkuaika is an ordinary field sent alongside
		// tallenna_varaus.
		paina("alkuaika", "01.04.2030", "tallenna_varaus", "Tallenna varaus");
		assertEquals(TyontekijanSijoittaminen.TALLENNA_VARAUS_SUBMIT, helper.getSubmitnapinTyyppi());
		assertTrue(varaus.tallennaVaraus());

		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		assertTrue(jaksot(103).contains("Pekka Sivunen 01.04.2030-30.04.2030"));
	}

	@Test
	public void paallekkainenTaiVirheellinenMuokkausEiTallennu() throws Exception {
		// Adds a reservation on 101 that begins after the existing one, so extending the existing
		// one's end into it creates an overlap.
		huonelista.lisaaVaraus(new Tyopistejakso(-1, 101, "VIRTANLI0001", null,
				TietotyyppienHallinta.luoDate("01.01.2031"), TietotyyppienHallinta.luoDate("31.01.2031"), 40));
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		UiTyopistejakso matti = jakso(501);
		matti.setLoppuaika("15.01.2031");
		// The longer period would overlap the reservation just added, so tallennaVaraus returns
		// false and stores nothing.
		assertFalse(matti.tallennaVaraus());

		// A month that is not a number makes the date parsing throw Integer's
		// NumberFormatException, which tallennaVaraus lets through.
		matti.setLoppuaika("31.x.2030");
		try {
			matti.tallennaVaraus();
			fail("a malformed date is not saved");
		} catch (NumberFormatException e) {
			assertEquals("For input string: \"x\"", e.getMessage());
		}
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		// After both failed saves, the stored period still has its original dates.
		assertTrue(jaksot(101).contains("Matti Meikäläinen 01.01.2030-31.12.2030"));
	}

	@Test
	public void varauksenSiirto() throws Exception {
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		paina("tyopistejakso", "101_501", "valitse_varaus", "Valitse varaus");
		assertEquals(TyontekijanSijoittaminen.VALITSE_VARAUS_SUBMIT, helper.getSubmitnapinTyyppi());
		// The selection is kept in the bean as the same workstation_period string that the form
		// sends.
		huonelista.setValittuTyopistevaraus("101_501");
		paina("tyopistejakso", "102_-1", "siirto_tyopisteeseen", "Siirrä");
		assertEquals(TyontekijanSijoittaminen.SIIRTO_TYOPISTEESEEN_SUBMIT, helper.getSubmitnapinTyyppi());

		// siirraVaraus takes a period id and a target workstation id, and returns non-null when
		// the move succeeds.
		assertNotNull(huonelista.siirraVaraus(jakso(501).getTyopistejaksonId(), 102));
		// Period 502 would overlap what 102 now holds after the first move, so it is refused and
		// stays on 103.
		assertNull("a clashing move is refused", huonelista.siirraVaraus(502, 102));

		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		assertTrue(jaksot(102).contains("Matti Meikäläinen 01.01.2030-31.12.2030"));
		assertTrue(jaksot(103).contains("Pekka Sivunen 01.03.2030-31.05.2030"));
	}

	@Test
	public void varauksenPoisto() throws Exception {
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		paina("tyopistejakso", "103_502", "poista_varaus", "Poista varaus");
		assertEquals(TyontekijanSijoittaminen.POISTA_VARAUS_SUBMIT, helper.getSubmitnapinTyyppi());

		// Removing the only reservation of 103 leaves it with the same single placeholder period
		// that an unused workstation has.
		assertTrue(huonelista.poistaVaraus(502));
		huonelista.setUiHuoneet(haku(TyohuoneidenHaku.KAIKKI));
		assertEquals("[- - - 01.01.0001-09.09.9999]", jaksot(103).toString());
	}
}
