/*
 * Renders a course's grouping as an HTML fragment and writes it line by line through
 * Tiedostokirjoittaja. kirjoitaHTML reads the heading, intro, meeting-time, queue and e-mail texts
 * from the course properties, then writes three parts: a numbered list of locked groups with their
 * staff and locked members, the queue of students without a group, and a mailto footer. Names
 * taken from the course objects pass through suojaa so they display as text. Property texts are
 * inserted as they are. The file is opened before the first write, and suljeTiedosto runs just
 * before returning true.
 */
package fi.alrezo.cs.ilpo.io;

import fi.alrezo.cs.ilpo.Henkilokuntalainen;
import fi.alrezo.cs.ilpo.IlpoRyhma;
import fi.alrezo.cs.ilpo.Kurssi;
import fi.alrezo.cs.ilpo.Opiskelija;

import java.io.FileInputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

public final class HTMLKirjoitin {
	private HTMLKirjoitin() {
	}

	/**
	 * Returns false without creating a file when any argument is null or the file name is empty.
	 * It also returns false when the file cannot be opened or when the first or last write fails.
	 * Otherwise it returns true.
	 */
	public static boolean kirjoitaHTML(Kurssi kurssi, String tiedostonNimi,
			Properties kurssiProperties) {
		if (kurssi == null || tiedostonNimi == null
				|| tiedostonNimi.equals("") || kurssiProperties == null)
			return false;

		// haetaan ominaisuudet
		String otsikko = konvertoiNullStringiksi(kurssiProperties
				.getProperty("html.otsikko"));
		String ingressi = konvertoiNullStringiksi(kurssiProperties
				.getProperty("html.ingressi"));
		String kokoontumisajat = konvertoiNullStringiksi(kurssiProperties
				.getProperty("html.kokoontumisajat"));
		String jonotusotsikko = konvertoiNullStringiksi(kurssiProperties
				.getProperty("html.jonotusotsikko"));
		String jonotusohjeet = konvertoiNullStringiksi(kurssiProperties
				.getProperty("html.jonotusohjeet"));
		String spostiosoite = konvertoiNullStringiksi(kurssiProperties
				.getProperty("html.spostiosoite"));

		Tiedostokirjoittaja tiedostokirjoittaja = new Tiedostokirjoittaja(
				tiedostonNimi);
		if (!tiedostokirjoittaja.avaaTiedosto())
			return false;
		// Only the first and last writes are checked. A failed write leaves the writer's error
		// flag set, so the last check also reports a failure of the unchecked writes.
		if (!tiedostokirjoittaja.kirjoita("<hr>"))
			return false;

		tiedostokirjoittaja.kirjoita("<h1>" + otsikko + "</h1>");
		tiedostokirjoittaja.kirjoita("<p>" + ingressi + "</p>");
		tiedostokirjoittaja.kirjoita("");
		tiedostokirjoittaja.kirjoita("<p>" + kokoontumisajat + "</p>");
		tiedostokirjoittaja.kirjoita("");
		tiedostokirjoittaja.kirjoita("<ol style=\"list-style: none\">");

		Collection/* <IlpoRyhma> */ryhmat = kurssi.annaIlpoRyhmat();
		int juoksevaRyhmanro = 0;
		Iterator iteraattori = ryhmat.iterator();
		while (iteraattori.hasNext()) {
			IlpoRyhma ir = (IlpoRyhma) iteraattori.next();
			// Unlocked groups are skipped before the counter is incremented, so numbering has no
			// gaps: groups [locked, unlocked, locked] produce items 1 and 2.
			if (!ir.onkoLukittu())
				continue;
			juoksevaRyhmanro++;
			tiedostokirjoittaja.kirjoita("<li>" + juoksevaRyhmanro + ".&nbsp;&nbsp;"
					+ suojaa(ir.annaNimi()) + "</li>");
			tiedostokirjoittaja.kirjoita("<ul>");

			// The aihekuvaus and kotisivu item is written inside an HTML comment, so browsers do
			// not display it.
			tiedostokirjoittaja.kirjoita("<!--");
			tiedostokirjoittaja
					.kirjoita("<li>Ryhmän <a href=\"\">aihekuvaus</a> ja <a href=\"\">kotisivu</a></li>");
			tiedostokirjoittaja.kirjoita("-->");

			// A group with no attached IlmoRyhma gets no staff lines, only the participant list.
			if (ir.annaIlmoRyhma() != null) {
				Collection/* <Henkilokuntalainen> */henkilokuntalaiset = ir
						.annaIlmoRyhma().annaHenkilokuntalaiset();
				Iterator iter = henkilokuntalaiset.iterator();
				while (iter.hasNext()) {
					Henkilokuntalainen hk = (Henkilokuntalainen) iter.next();
					tiedostokirjoittaja.kirjoita("<li>" + suojaa(hk.annaRooli()) + ": "
							+ suojaa(hk.annaSukunimi()) + ", " + suojaa(hk.annaEtunimi())
							+ "</li>");
				}
			}

			tiedostokirjoittaja.kirjoita("<!--");
			tiedostokirjoittaja
					.kirjoita("<li>Kokoontumiset PV nn-nn Xnnn, PV nn-nn Xnnn</li>");
			tiedostokirjoittaja.kirjoita("-->");

			Collection/* <Opiskelija> */opiskelijat = ir.annaOpiskelijat();

			tiedostokirjoittaja.kirjoita("<li>Osallistujat:");
			tiedostokirjoittaja.kirjoita("<ul>");
			Iterator opiskelijaIter = opiskelijat.iterator();
			while (opiskelijaIter.hasNext()) {
				Opiskelija op = (Opiskelija) opiskelijaIter.next();
				// A student is listed only if locked and not removed from the course. With a group
				// count of exactly 1 the student is listed in this group. With any other count,
				// onkoRyhmaLukittu(ir) decides, so a student in several groups appears only under
				// the group that call accepts.
				if (op.onkoLukittu() && !op.annaPoistettuKurssilta()) {
					if (op.monessakoRyhmassa() == 1)
						tiedostokirjoittaja.kirjoita("    <li>" + suojaa(op.annaNimi())
								+ "</li>");
					else {
						if (op.onkoRyhmaLukittu(ir))
							tiedostokirjoittaja.kirjoita("    <li>"
									+ suojaa(op.annaNimi()) + "</li>");
					}
				}
			}
			// The first line closes the participants item and its nested list. The second closes
			// the group's detail list and its numbered item, balancing the opening tags above.
			tiedostokirjoittaja.kirjoita("</ul></li>");
			tiedostokirjoittaja.kirjoita("</ul></li>");
		}

		tiedostokirjoittaja.kirjoita("");
		tiedostokirjoittaja.kirjoita("</ol>");
		tiedostokirjoittaja.kirjoita("");
		tiedostokirjoittaja.kirjoita("<h1>" + jonotusotsikko + "</h1>");
		tiedostokirjoittaja.kirjoita("<p>" + jonotusohjeet + "</p>");

		// tulostetaan ryhmattomat

		Collection/* <Opiskelija> */ryhmattomat = kurssi
				.annaRyhmattomatOpiskelijat();
		tiedostokirjoittaja.kirjoita("");
		tiedostokirjoittaja.kirjoita("<ul>");

		// Students without a group are listed unnumbered, in the collection's iteration order.
		Iterator iter = ryhmattomat.iterator();
		while (iter.hasNext()) {
			Opiskelija op = (Opiskelija) iter.next();
			tiedostokirjoittaja.kirjoita("\t<li>" + suojaa(op.annaNimi())
					+ "</li>");
		}

		tiedostokirjoittaja.kirjoita("</ul>");
		tiedostokirjoittaja.kirjoita("");
		tiedostokirjoittaja.kirjoita("<hr>");
		tiedostokirjoittaja.kirjoita("");
		// The address serves as both the mailto target and the link text, so an absent
		// html.spostiosoite yields an empty link.
		tiedostokirjoittaja
				.kirjoita("<address><a href=\"mailto:"
						+ spostiosoite
						+ "\">"
						+ spostiosoite
						+ "</a></address>");
		if (!tiedostokirjoittaja
				.kirjoita("<small>Ryhmittely on luotu Ilpo-ohjelmalla</small>"))
			return false;
		tiedostokirjoittaja.suljeTiedosto();

		return true;
	}

	/**
	 * A missing property becomes an empty string, so the literal text null never reaches the HTML.
	 * A present value loses its leading and trailing whitespace.
	 */
	private static String konvertoiNullStringiksi(String mjono) {
		if (mjono == null)
			return "";
		return mjono.trim();
	}

	/**
	 * Names are written as text: the characters that HTML reads as markup become entities.
	 */
	private static String suojaa(String nimi) {
		if (nimi == null)
			return null;
		// & must be replaced first: doing it after < and > would turn an &lt; already produced
		// into &amp;lt;.
		return nimi.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Loads course properties from tiki.kurssi in the working directory before calling
	 * kirjoitaHTML. Any exception, including a missing file, prints Epäonnistui.
	 */
	public static void main(String[] args) {
		Properties kurssiProperties = new Properties();
		try {
			FileInputStream sisaan = new FileInputStream("tiki.kurssi");
			try {
				kurssiProperties.load(sisaan);
			} finally {
				// Closing in finally releases the file even if load throws, and the exception
				// still reaches the outer catch.
				sisaan.close();
			}
			kirjoitaHTML(null, "html.html", kurssiProperties);
		} catch (Exception e) {
			System.out.println("Epäonnistui");
		}

	}
}
