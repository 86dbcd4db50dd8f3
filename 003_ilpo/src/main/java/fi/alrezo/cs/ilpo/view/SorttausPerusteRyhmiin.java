/*
 * Groups the sort cell's balls by each student's answer to one question. A first pass makes one
 * TulosRyhmaNakyma per answer option and fills it with the matching balls. It places the groups
 * left to right in a top row, wraps into a bottom row, and puts leftovers in a final N/A group. A
 * second pass replays that layout to animate every ball to its slot.
 */
package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.Kysymys;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.Vastausvaihtoehto;

import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedList;

public class SorttausPerusteRyhmiin extends SorttausPeruste {
	/** Kysymys, jonka vastausten mukaan ryhmitellään */
	private Kysymys kysymys;
	
	/**
	 * @param kysymys
	 */
	public SorttausPerusteRyhmiin(Kysymys kysymys) {
		super(kysymys.annaKysymys());
		this.kysymys = kysymys;
	}

	/**
	 * @see fi.alrezo.cs.ilpo.view.SorttausPeruste#sorttaa(fi.alrezo.cs.ilpo.Ilpo, fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu)
	 */
	public void sorttaa(Ilpo ilpo, OpiskelijaSortSolu oss) {
		Enumeration<String> vnrot = kysymys.annaVastausnumerot();
		
		// poistetaan ensin vanhat rönsyt pois
		oss.poistaTulosRyhmaNakymat();
		
		// kopioidaan pallot
		LinkedList<KopioituvaPallo> pallot = new LinkedList<KopioituvaPallo>(oss.annaKaikkiPallot());
		
		// rakennetaan tulosryhmäjutut
		LinkedList<TulosRyhmaNakyma> tulosRyhmaNakymat = new LinkedList<TulosRyhmaNakyma>();
		int trnCount = 0;
		// sijaintikorjauksia varten (ks. alla)
		int korjausX = 0;
		int trnCountKorjaus = 0;
		// siirrytäänkö alariviin?
		boolean alas = false;
		while (vnrot.hasMoreElements()) {
			String vnro = vnrot.nextElement();
			Vastausvaihtoehto vast = kysymys.annaVastausvaihtoehto(vnro);
			Enumeration<Opiskelija> opiskelijat = vast.annaVastanneetOpiskelijat();
			int lkm = 0;
			// luodaan tulosryhmänäkymä 
			TulosRyhmaNakyma trn = new TulosRyhmaNakyma(vast.annaVaihtoehto(), "" + trnCount);
			int palloCount = 0;
			while (opiskelijat.hasMoreElements()) {
				Opiskelija o = opiskelijat.nextElement();
				// etsitään oikea pallo
				KopioituvaPallo oikeaPallo = null;
				for (KopioituvaPallo pallo : pallot) {
					if (pallo.annaOpiskelija().equals(o)) {
						oikeaPallo = pallo;
						break;
					}
				}
				
				// Only the local copy shrinks, so each ball is placed once, under the first option
				// naming its student, and whatever remains becomes the N/A group.
				pallot.remove(oikeaPallo);
				
				// jos löyttyi, lisätään
				if (oikeaPallo != null) {
					trn.lisaaPallo(oikeaPallo);
					palloCount++;
				}
			}
			// For example, the fourth group after an earlier one with 15 balls starts at 3*25 +
			// 20*(15/7) = 115.
			int alkuX = (trnCount - trnCountKorjaus) * 25 + korjausX;
			// lisäsarakkeet leventävät ryhmää
			korjausX += 20* (palloCount / TulosRyhmaNakyma.PYSTYYN);
			// ryhmät asetellaan vasemmalta oikealle; kun rivi täyttyy, jatketaan alhaalta
			if (alkuX + korjausX > 400 + 40) {
				// When alkuX + korjausX exceeds 440, this group starts the bottom row: the column
				// index restarts and korjausX keeps only this group's own extra columns, and alas
				// then holds for all later groups.
				alas = true;
				korjausX = 20* (palloCount / TulosRyhmaNakyma.PYSTYYN);
				alkuX = 0;
				trnCountKorjaus = trnCount;
			}
			if (alas)
				trn.asetaSuunta(TulosRyhmaNakyma.ALHAALTA);
			// muodosta sizes and draws the group for the set direction, so it follows asetaSuunta
			// and comes before annaKorkeus, whose result hangs the group up from y 340.
			trn.muodosta();
			if (!alas)
				trn.asetaXY(alkuX, 2);
			else {
				trn.asetaXY(alkuX, 340 - trn.annaKorkeus());
			}
			
			tulosRyhmaNakymat.add(trn);
			oss.addTulosRyhmaNakyma(trn);
			// päivitetään järjestys
			trnCount++;
		}

		// ryhmä palloille, joita ei löytynyt miltään vastausvaihtoehdolta
		TulosRyhmaNakyma trnNull = new TulosRyhmaNakyma("N/A", "-");
		for (KopioituvaPallo pallo : pallot) {
			trnNull.lisaaPallo(pallo);
		}
		
		if (alas)
			trnNull.asetaSuunta(TulosRyhmaNakyma.ALHAALTA);
		trnNull.muodosta();
		if (!alas)
			trnNull.asetaXY((trnCount - trnCountKorjaus) * 25 + korjausX, 2);
		else {
			trnNull.asetaXY((trnCount - trnCountKorjaus) * 25 + korjausX, 340 - trnNull.annaKorkeus());
		}
		
		tulosRyhmaNakymat.add(trnNull);
		oss.addTulosRyhmaNakyma(trnNull);
		
		// siirretään pallot ryhmiensä kohdalle
		trnCount = 0;
		// The counters restart so this pass meets the same groups in the same order as the first
		// pass did.
		trnCountKorjaus = 0;
		int xKorjaus = 0;
		
		for (TulosRyhmaNakyma trn : tulosRyhmaNakymat) {
			Collection<KopioituvaPallo> ryhmanPallot = trn.annaPallot();
			int palloCount = 0;
			// korjataan y:tä, jos on toka pystyrivi meneillään
			int yKorjaus = 0;
			
			// alariville siirryttäessä aloitetaan x-sijainnit alusta
			if (trn.annaSuunta() == TulosRyhmaNakyma.ALHAALTA) {
				if (trnCountKorjaus == 0) {
					trnCountKorjaus = trnCount;
					xKorjaus = 0;
				}
			}
			
			for (KopioituvaPallo pallo : ryhmanPallot) {
				int kohdeX = 0;
				int kohdeY = 0;
				// lasketaan animaation kohdekoordinaatit
				if (trn.annaSuunta() == TulosRyhmaNakyma.YLHAALTA) {
					// In the top row, x is 25 px per group plus 20 px per full column before it,
					// and y starts 17 px down, below the title bar, adding 20 px per ball.
					kohdeX = 25 * trnCount + xKorjaus;
					kohdeY = TulosRyhmaNakyma.PALKINKORKEUS + 2 + 20 * palloCount + yKorjaus;
				} else {
					kohdeX = (trnCount - trnCountKorjaus) * 25 + xKorjaus;
					// The bottom row mirrors this upward from 319, so the first ball sits at y
					// 302.
					kohdeY = 319 -  (TulosRyhmaNakyma.PALKINKORKEUS + 2 + 20 * palloCount + yKorjaus);
				}
				ilpo.annaAnimaatioSaie().aloitaKomponentinSiirto(oss.annaSortOsa(), pallo, kohdeX, kohdeY, 100);
				
				// pystyrivi täynnä: siirrytään seuraavaan sarakkeeseen
				if (++palloCount > 0 &&	palloCount % TulosRyhmaNakyma.PYSTYYN == 0) {
					// After each 7th ball the next one returns to the top of a new column 20 px to
					// the right: at palloCount 7, yKorjaus is -140.
					yKorjaus = 0 - 20*TulosRyhmaNakyma.PYSTYYN*(palloCount / TulosRyhmaNakyma.PYSTYYN);
					xKorjaus += 20;
				}
			}

			trnCount++;
		}
		
	}
}
