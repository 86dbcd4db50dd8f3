/*
 * Holds the room list shown to the user. haeUiHuoneet turns the search criteria into dates and
 * picks one of five facade queries by search mode. It then flattens the returned rooms, their work
 * points and each point's periods into UiHuone and UiTyopistejakso objects, which it keeps in
 * uiHuoneet. Each change method opens its own IFacade, commits once the facade call returns, and
 * closes the facade in finally.
 */
package fi.alrezo.cs.rooma.kali;

import fi.alrezo.cs.rooma.RoomaException;
import fi.alrezo.cs.rooma.TietotyyppienHallinta;
import fi.alrezo.cs.rooma.logic.IFacade;
import fi.alrezo.cs.rooma.tira.Huone;
import fi.alrezo.cs.rooma.tira.Projekti;
import fi.alrezo.cs.rooma.tira.Tyopiste;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;

import java.io.Serializable;
import java.sql.Date;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class Huonelista implements Serializable {
	/**
	 * Null until a search runs, and set back to null when the chosen search returns no array.
	 */
	private UiHuone[] uiHuoneet;

	/**
	 * Starts as an empty string; only its getter and setter read or write it.
	 */
	private String valittuTyopistevaraus = "";

	/**
	 * @return	viimeisimmän haun huoneet käyttöliittymää varten
	 */
	public UiHuone[] getUiHuoneet() {
		// Returns the stored array itself, so changes a caller makes to its elements show here.
		return uiHuoneet;
	}

	/**
	 * Hakee hakuehtoja vastaavat huoneet uudelleen.
	 *
	 * @param	p_haku	käyttäjän hakuehdot
	 */
	public void setUiHuoneet(TyohuoneidenHaku p_haku) throws RoomaException, SQLException {
		// haeUiHuoneet has already stored the result, and this line stores the same value again.
		uiHuoneet = haeUiHuoneet(p_haku);
	}

	/**
	 * Hakee käyttäjän hakuehtoja vastaavat huoneet ja tallettaa ne
	 * myös olion tilaan.
	 *
	 * @param	p_haku	käyttäjän hakuehdot
	 * @return	löydetyt huoneet, tai null
	 */
	public UiHuone[] haeUiHuoneet(TyohuoneidenHaku p_haku) throws SQLException, RoomaException {
		Huone l_result[] = null;
		UiHuone l_uiHuoneet_tmp[] = null;

		// A null search throws before any dates are built or a facade is opened.
		if (p_haku == null) {
			throw new RoomaKaliException();
		}

		// Months are passed as 1–12; luoDate shifts them to the zero-based Calendar months.
		Date alkuaika = TietotyyppienHallinta.luoDate(p_haku.getAlkuVuosi(), p_haku.getAlkuKk(), p_haku.getAlkuPv());
		Date loppuaika = TietotyyppienHallinta.luoDate(p_haku.getLoppuVuosi(), p_haku.getLoppuKk(), p_haku.getLoppuPv());

		// A fresh facade is used for each search and is closed in finally, even when the query
		// throws.
		IFacade l_businessLogic = new IFacade();

		try {
		// Hakutapa 0–4 picks the query, and only mode 3 also passes the search's project. Any
		// other value leaves l_result null, so the list is cleared and null is returned.
		switch (p_haku.getHakutapa()) {
			case 0 :
				l_result = l_businessLogic.haeHuoneetJoissaVapaata(alkuaika, loppuaika);
				break;
			case 1 :
				l_result = l_businessLogic.haeHuoneetJoissaEdesOsanAikaaVapaata(alkuaika, loppuaika);
				break;
			case 2 :
				l_result = l_businessLogic.haeHuoneetJoissaSivutoimisia(alkuaika, loppuaika);
				break;
			case 3 :
				l_result = l_businessLogic.haeHuoneetJoissaProjektinTyontekijoita(alkuaika, loppuaika, p_haku.getProjekti());
				break;
			case 4 :
				l_result = l_businessLogic.haeKaikkiHuoneet(alkuaika, loppuaika);
				break;
			default :
				break;
		}
		} finally {
		l_businessLogic.close();
		}

		// An empty array from the facade gives an empty UiHuone array, not null.
		if (l_result != null) {
			l_uiHuoneet_tmp = parsiHuoneet(l_result);
			uiHuoneet = l_uiHuoneet_tmp;
		} else {
			uiHuoneet = null;
		}
		return l_uiHuoneet_tmp;
	}

	/**
	 * Muuntaa huoneoliot UiHuone-olioiksi.
	 */
	UiHuone[] parsiHuoneet(Huone p_huoneet[]) {
		// Each output index matches its input index one to one.
		UiHuone[] l_uiHuoneet_tmp = new UiHuone[p_huoneet.length];
		for (int huone = 0; huone < p_huoneet.length; huone++) {
			l_uiHuoneet_tmp[huone] = parsiHuone(p_huoneet[huone]);
		}
		return l_uiHuoneet_tmp;
	}

	/**
	 * Muuntaa Huoneolion UiHuone-olioksi työpistejaksoineen.
	 */
	UiHuone parsiHuone(Huone p_huone) {
		UiHuone l_uiHuone = new UiHuone();
		// The cast truncates the area toward zero, so 12.9 becomes 12.
		l_uiHuone.setKoko((int) p_huone.getPintaAla());
		l_uiHuone.setId(p_huone.getHuoneenId());
		l_uiHuone.setNimi(p_huone.getHuoneenNimi());
		l_uiHuone.setTyopisteidenLkm(p_huone.getTyopisteidenLkm());
		l_uiHuone.setTuntimaaraViikossa(p_huone.getTuntiMaaraViikossa());

		// A room with no work point array is left without periods on its UiHuone.
		if (p_huone.getTyopisteet() != null) {
			UiTyopistejakso tpjaksot[] = parsiTyopisteet(p_huone.getTyopisteet());
			l_uiHuone.setTyopistejaksot(tpjaksot);
		}

		return l_uiHuone;
	}

	/**
	 * Kokoaa kaikkien työpisteiden jaksot yhdeksi taulukoksi.
	 */
	UiTyopistejakso[] parsiTyopisteet(Tyopiste[] p_tyopisteet) {
		if (p_tyopisteet == null) {
			return null;
		}

		// Periods are gathered in work point order, so points with 2 and 3 periods give 5 entries:
		// the first point's two, then the second point's three.
		List l_uiJaksolista = new LinkedList();
		UiTyopistejakso[] l_tyopisteenJaksot = null;
		UiTyopistejakso[] l_tyopisteidenJaksot = null;

		for (int piste = 0; piste < p_tyopisteet.length; piste++) {
			l_tyopisteenJaksot = parsiTyopiste(p_tyopisteet[piste]);
			for (int i = 0; i < l_tyopisteenJaksot.length; i++) {
				l_uiJaksolista.add(l_tyopisteenJaksot[i]);
			}
		}

		// The array length equals the list size, so the hasNext check below always succeeds.
		l_tyopisteidenJaksot = new UiTyopistejakso[l_uiJaksolista.size()];
		ListIterator l_iteraattori = l_uiJaksolista.listIterator(0);

		for (int i = 0; i < l_tyopisteidenJaksot.length; i++) {
			if (l_iteraattori.hasNext()) {
				l_tyopisteidenJaksot[i] = (UiTyopistejakso) l_iteraattori.next();
			}
		}

		return l_tyopisteidenJaksot;
	}

	/**
	 * Muuntaa työpisteen jaksot UiTyopistejakso-olioiksi.
	 */
	UiTyopistejakso[] parsiTyopiste(Tyopiste p_tyopiste) {
		// Each period becomes one UI row that also carries the work point's id, number and phone.
		Tyopistejakso l_tyopisteenJaksot[] = p_tyopiste.getTyopistejaksot();
		UiTyopistejakso[] l_uiJaksot = new UiTyopistejakso[l_tyopisteenJaksot.length];

		for (int jakso = 0; jakso < l_tyopisteenJaksot.length; jakso++) {
			l_uiJaksot[jakso] = new UiTyopistejakso();
			l_uiJaksot[jakso].setTyopisteenId(p_tyopiste.getTyopisteenId());
			l_uiJaksot[jakso].setTyopistejaksonId(l_tyopisteenJaksot[jakso].getTyopistejaksonId());
			l_uiJaksot[jakso].setTyopisteenNumero(p_tyopiste.getTyopisteenNumero());

			// vapaalle jaksolle näytetään viivat nimen sijaan
			String henkilonNimi = l_tyopisteenJaksot[jakso].getHenkilonNimi();
			// A period with no person is free and shows dashes instead of a name.
			if (henkilonNimi == null) {
				l_uiJaksot[jakso].setHenkilo("- - -");
			} else {
				l_uiJaksot[jakso].setHenkilo(henkilonNimi);
			}
			l_uiJaksot[jakso].setHenkiloId(l_tyopisteenJaksot[jakso].getHenkilonId());

			String projektienNimet = "";
			Projekti[] projektit = l_tyopisteenJaksot[jakso].getProjektit();
			// When the first project slot is filled, the non-null names are joined with <BR>, so A
			// and B give "A<BR>B". When the first slot is null, the text is "(ei projekteja)" and
			// the other slots are not checked.
			if (projektit != null) {
				if (projektit[0] != null) {

					for (int i = 0; i < projektit.length; i++) {
						if (projektit[i] != null) {
							projektienNimet += projektit[i].getProjektinNimi();
							if (i < projektit.length - 1) {
								projektienNimet += "<BR>";
							}
						}
					}
				} else {
					projektienNimet = "(ei projekteja)";
				}
			} else if (l_tyopisteenJaksot[jakso].getHenkilonNimi() == null) {
				projektienNimet = "- - -";
			} else {
				projektienNimet = "(ei projekteja)";
			}
			l_uiJaksot[jakso].setProjekti(projektienNimet);
			// Dates are shown as pp.kk.vvvv; a null date stays null.
			l_uiJaksot[jakso].setAlkuaika(TietotyyppienHallinta.muotoileDate(l_tyopisteenJaksot[jakso].getAlkuaika()));
			l_uiJaksot[jakso].setLoppuaika(TietotyyppienHallinta.muotoileDate(l_tyopisteenJaksot[jakso].getLoppuaika()));
			l_uiJaksot[jakso].setTuntejaViikossa(l_tyopisteenJaksot[jakso].getTuntiMaaraViikossa());
			l_uiJaksot[jakso].setPuhelin(p_tyopiste.getPuhelinnumero());
		}
		return l_uiJaksot;
	}

	/**
	 * Lisää huoneeseen työpisteen.
	 *
	 * @return	lisätyn työpisteen id
	 */
	public int lisaaTyopiste(int p_huoneId) throws SQLException, RoomaException {
		// Each change uses its own facade. It commits only when the call returns
		// normally, and always closes.
		IFacade l_businessLogic = new IFacade();
		int l_tyopisteenId;
		try {
			// The id is taken from the facade before the commit, so the commit is skipped if this
			// call throws.
			l_tyopisteenId = l_businessLogic.lisaaTyopiste(p_huoneId);
			l_businessLogic.commit();
		} finally {
			l_businessLogic.close();
		}

		return l_tyopisteenId;
	}

	/**
	 * Poistaa tyhjän työpisteen.
	 *
	 * @return	onnistuiko poisto
	 */
	public boolean poistaTyhjaTyopiste(int p_tyopisteenId) throws SQLException, RoomaException {
		IFacade l_businessLogic = new IFacade();
		boolean l_onnistuiko;
		try {
			// Returns the facade's own success flag unchanged.
			l_onnistuiko = l_businessLogic.poistaTyhjaTyopiste(p_tyopisteenId);
			l_businessLogic.commit();
		} finally {
			l_businessLogic.close();
		}

		return l_onnistuiko;
	}

	/**
	 * Lisää työpisteelle uuden varauksen.
	 *
	 * @param	p_lisattavaVaraus	lisättävä työpistejakso
	 */
	public Tyopistejakso lisaaVaraus(Tyopistejakso p_lisattavaVaraus) throws SQLException, RoomaException {
		IFacade l_businessLogic = new IFacade();
		Tyopistejakso l_lisatty;
		try {
			// Returns the period object the facade gives back after adding it.
			l_lisatty = l_businessLogic.lisaaVaraus(p_lisattavaVaraus);
			l_businessLogic.commit();
		} finally {
			l_businessLogic.close();
		}

		return l_lisatty;
	}

	/**
	 * Poistaa varauksen.
	 *
	 * @param	p_varauksenId	poistettavan varauksen id
	 */
	public boolean poistaVaraus(int p_varauksenId) throws SQLException, RoomaException {
		IFacade l_businessLogic = new IFacade();
		boolean l_onnistuiko;
		try {
			l_onnistuiko = l_businessLogic.poistaVaraus(p_varauksenId);
			l_businessLogic.commit();
		} finally {
			l_businessLogic.close();
		}

		return l_onnistuiko;
	}

	/**
	 * Siirtää varauksen toiseen työpisteeseen.
	 *
	 * @param	p_vanhanVarauksenId	siirrettävän varauksen id
	 * @param	p_uudenTyopisteenId	kohdetyöpisteen id
	 */
	public Tyopistejakso siirraVaraus(int p_vanhanVarauksenId, int p_uudenTyopisteenId) throws SQLException, RoomaException {
		IFacade l_businessLogic = new IFacade();
		Tyopistejakso l_siirretty;
		try {
			// The facade moves the existing booking to the target work point and returns the
			// resulting period.
			l_siirretty = l_businessLogic.siirraVaraus(p_vanhanVarauksenId, p_uudenTyopisteenId);
			l_businessLogic.commit();
		} finally {
			l_businessLogic.close();
		}

		return l_siirretty;
	}

	public String getValittuTyopistevaraus() {
		return valittuTyopistevaraus;
	}

	public void setValittuTyopistevaraus(String p_valittuVaraus) {
		valittuTyopistevaraus = p_valittuVaraus;
	}

} // Huonelista
