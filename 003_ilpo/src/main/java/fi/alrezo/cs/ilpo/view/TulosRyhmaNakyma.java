/*
 * A labelled box of balls for one sorting result. lisaaPallo collects balls in order, and muodosta
 * then derives the box size from the count and redraws the image. The title bar is drawn on top
 * for YLHAALTA, the default, or at the bottom for ALHAALTA, and onkoOtsikossa hit-tests that bar.
 */
package fi.alrezo.cs.ilpo.view;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.LinkedList;

public class TulosRyhmaNakyma extends NakymaKomponentti {
	/**
	 * Balls per column; this also caps the box height.
	 */
	public final static int PYSTYYN = 7;
	
	public final static int PALKINKORKEUS = 15;
	
	/** Suunta - ylhäältä vai alhaalta - oletuksena ylhäältä */
	public final static int YLHAALTA = 0;
	public final static int ALHAALTA = 1;
	
	private String otsikko;

	private String id;
	
	/**
	 * Kept in insertion order, which annaPallot preserves.
	 */
	private Collection<PalloTulosRyhmassa> pallot = new LinkedList<PalloTulosRyhmassa>();
	
	/** Suunta */
	private int suunta;
	
	/** Ryhmän sisäosan väri */
	private static final Color kivaVari = new Color(220, 220, 220);
	
	/** Pallo ja sen suhteellinen sijainti tulosryhmässä */
	private class PalloTulosRyhmassa {
		private KopioituvaPallo pallo;
		
		private int suhteellinenx;
		
		private int suhteellineny;
		
		/**
		 * @param pallo
		 */
		public PalloTulosRyhmassa(KopioituvaPallo pallo) {
			this.pallo = pallo;
			// The relative coordinates stay -1 until muodosta assigns them.
			suhteellineny = -1;
			suhteellinenx = -1;
		}
		/**
		 * @param x
		 */
		public void asetaSuhteellinenX(int x) {
			suhteellinenx = x;
		}
		/**
		 * @param y
		 */
		public void asetaSuhteellinenY(int y) {
			suhteellineny = y;	
		}

		public KopioituvaPallo annaPallo() {
			return pallo;
		}
	}

	
	/**
	 * @param nimi
	 */
	public TulosRyhmaNakyma(String nimi, String id) {
		otsikko = nimi;
		this.id = id;
		suunta = YLHAALTA;
	}
	
	public void asetaSuunta(int suunta) {
		this.suunta = suunta;
	}
	
	public int annaSuunta() {
		return suunta;
	}
	
	/**
	 * @param pallo
	 */
	public void lisaaPallo(KopioituvaPallo pallo) {
		pallot.add(new PalloTulosRyhmassa(pallo));
	}

	public void muodosta() {
		int count = 0;
		for (PalloTulosRyhmassa pallo : pallot) {
			// Relative slots run ten to a column, so the twelfth ball (count 11) gets x 1, y 1.
			pallo.asetaSuhteellinenX(count / 10);
			pallo.asetaSuhteellinenY(count % 10);
			count++;
		}
		// leveys sarakkeiden määrän mukaan
		leveys = 2 + (pallot.size() / PYSTYYN + 1) * 20;
		// korkeus enintään PYSTYYN pallon verran
		if (count >= PYSTYYN) {
			// Height is 20 px plus 20 px per ball, capped at PYSTYYN balls: 3 balls give 80 and 10
			// balls give 160. The width formula gives 22 for 3 balls and 42 for 10.
			korkeus = 20 + PYSTYYN * 20;
		} else {
			korkeus = 20 + count*20;	
		}
		
		tarttumax = 0;
		tarttumay = 0;
		
		paivitaKuva();
	}

	public void tuhoa() {
		// tyhjentää pallolistan
		pallot.clear();
	}
	
	public int annaKoko() {
		return pallot.size();
	}
	
	public String annaOtsikko() {
		return otsikko;
	}
	
	/**
	 * Returns a fresh list, so callers may change it without touching this group.
	 */
	public Collection<KopioituvaPallo> annaPallot() {
		LinkedList<KopioituvaPallo> toReturn = new LinkedList<KopioituvaPallo>();
		for (PalloTulosRyhmassa pallo : pallot) {
			toReturn.add(pallo.annaPallo());
		}
		
		return toReturn;
	}
	
	/**
	 * @param kohdeX
	 * @param kohdeY
	 * @return true, jos piste on ryhmän otsikkopalkissa
	 */
	public boolean onkoOtsikossa(int kohdeX, int kohdeY) {
		// Bounds are half-open; the 15 px bar is the top of the box, or its last 15 px for
		// ALHAALTA.
		if (suunta == YLHAALTA) {
			if (kohdeX >= x	&& kohdeX < x + leveys && kohdeY >= y && kohdeY < y + PALKINKORKEUS)
				return true;
		} else {
			if (kohdeX >= x	&& kohdeX < x + leveys
					&& kohdeY >= y + korkeus - PALKINKORKEUS && kohdeY < y + korkeus)
				return true;
		}
			
		return false;
	}
	
	public void paivitaKuva() {
		// Sizes are recomputed from the ball count with the same formulas as in muodosta, so the
		// image matches leveys and korkeus; each call makes a new image.
		int kuvaLeveys = 2 + (pallot.size() / PYSTYYN + 1) * 20;
		int kuvaKorkeus = 20 +  Math.min(pallot.size(), PYSTYYN) * 20;
		image = new BufferedImage(kuvaLeveys, kuvaKorkeus,
				BufferedImage.TYPE_INT_ARGB);
		imageG = image.createGraphics();
		// maalaillaan seinät
		imageG.setColor(Color.GRAY);
		// This grey fill remains as frame and title bar once the interior is painted over it,
		// which leaves a 2 px left margin and a 1 px right edge.
		imageG.fillRect(0, 0, kuvaLeveys, kuvaKorkeus);
		
		// valitaan väri
		imageG.setColor(kivaVari);
		
		// maalataan sisäosa
		if (suunta == YLHAALTA)
			imageG.fillRect(2, PALKINKORKEUS + 2, kuvaLeveys - 3, kuvaKorkeus - 3 - PALKINKORKEUS);
		else
			imageG.fillRect(2, 2, kuvaLeveys - 3, kuvaKorkeus - 3 - PALKINKORKEUS);
		
		// piirretään tunniste keskitettynä otsikkopalkkiin
    	Rectangle2D rect = imageG.getFontMetrics().getStringBounds(id, imageG);
		imageG.setColor(Color.WHITE);
		// The id is centred horizontally, with its baseline at 12 in a top bar or 2 px above the
		// bottom edge in a bottom bar.
		if (suunta == YLHAALTA)
			imageG.drawString(id, (int)(kuvaLeveys - rect.getWidth())/2, 12);
		else
			imageG.drawString(id, (int)(kuvaLeveys - rect.getWidth())/2, kuvaKorkeus - 2);
	}
}
