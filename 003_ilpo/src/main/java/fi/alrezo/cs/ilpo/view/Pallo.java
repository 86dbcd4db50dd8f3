package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.control.OpiskelijaListener;
import fi.alrezo.cs.ilpo.control.ValitsePallo;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 *	Pallo on joukon n‰kymi‰, jotka edustavat Opiskelijoita maailmassa.
 */
public abstract class Pallo extends NakymaKomponentti implements OpiskelijaListener {
	/** Opiskelija, jonka olemassaoloa pallo edustaa. */
	protected Opiskelija opiskelija;
	
	/** Kuvan parametreja */
	protected final int KUVA_VARI_PUN = 0;
	/**
	 * Indices into the first dimension of kuva; the counts after each group (..._LKM) size the
	 * array, so a new value must stay below its count.
	 */
	protected final int KUVA_VARI_HARM = 1;
	protected final int KUVA_VARI_MUSTA = 2;
	protected final int KUVA_VARI_LKM = 3;
	
	/**
	 * Symbol indices; LUKKO takes precedence over the group-count symbols in paivitaKuva.
	 */
	protected final int KUVA_SYMBOLI_TYHJA = 0;
	protected final int KUVA_SYMBOLI_YKSI = 1;
	protected final int KUVA_SYMBOLI_PLUS = 2;
	protected final int KUVA_SYMBOLI_LUKKO = 3;
	protected final int KUVA_SYMBOLI_LKM = 4;
	
	protected final int KUVA_NOTE_EI = 0;
	protected final int KUVA_NOTE_ON = 1;
	protected final int KUVA_NOTE_LKM = 2;
	
	protected final int KUVA_VALITTU_EI = 0;
	protected final int KUVA_VALITTU_ON = 1;
	protected final int KUVA_VALITTU_LKM = 2;
	
	/** Jaettu kuvasto */
	protected static BufferedImage[][][][] kuva;
	
	public Pallo(Opiskelija opiskelija) {
		// Size 16x16 with grab point 3,3, passed to NakymaKomponentti.
		super(16, 16, 3, 3);
		
		// Alusta kuvat, jos ens. kerran
		if (kuva == null)
			alustaKuvat();

		// Aseta opiskelija
		this.opiskelija = opiskelija;
		
		// Palloon on aina liitetty pallon valitsemisen k‰sittelij‰
		lisaaKuuntelija(new ValitsePallo(opiskelija));
		
		// Rekister÷idy opiskelijan muutoskuuntelijan kuuntelijaksi
		opiskelija.lisaaKuuntelija(this);

		// Aseta kuva
		paivitaKuva();
	}
	
	/**
	 *	Alustaa pallojen kuvat
	 */
	public void alustaKuvat() {
		// Lataa pallojen kuvat
		kuva = new BufferedImage[KUVA_VARI_LKM][KUVA_SYMBOLI_LKM][KUVA_NOTE_LKM][KUVA_VALITTU_LKM];
		// Builds every combination of colour, symbol, note and selection, 3*4*2*2 = 24 images,
		// file name order colour + selection + symbol + note, e.g. h_v_plus_muis.png.
		for (int vari = 0; vari < KUVA_VARI_LKM; vari++) {
			for (int symboli = 0; symboli < KUVA_SYMBOLI_LKM; symboli++) {
				for (int note = 0; note < KUVA_NOTE_LKM; note++) {
					for (int valittu = 0; valittu < KUVA_VALITTU_LKM; valittu++) {
						// Lataa kuva
						String sVari = "";
						String sSymboli = "";
						String sNote = "";
						String sValittu = "";
						if (vari == KUVA_VARI_PUN) sVari = "";
						if (vari == KUVA_VARI_HARM) sVari = "h_";
						if (vari == KUVA_VARI_MUSTA) sVari = "m_";
						
						if (valittu == KUVA_VALITTU_ON) sValittu = "v_";
						if (valittu == KUVA_VALITTU_EI) sValittu = "n_";
						
						if (symboli == KUVA_SYMBOLI_TYHJA) sSymboli = "tav";
						if (symboli == KUVA_SYMBOLI_LUKKO) sSymboli = "lukko";
						if (symboli == KUVA_SYMBOLI_YKSI) sSymboli = "yksi";
						if (symboli == KUVA_SYMBOLI_PLUS) sSymboli = "plus";
						
						if (note == KUVA_NOTE_ON) sNote = "_muis";
						if (note == KUVA_NOTE_EI) sNote = "";
						// A missing resource gives a null URL, and ImageIO.read then throws
						// IllegalArgumentException rather than IOException, so only read errors
						// fall back to a blank image.
						try {
							URL location = getClass().getResource("/img/pallot/" + sVari + sValittu + sSymboli + sNote + ".png");
							kuva[vari][symboli][note][valittu] = ImageIO.read(location);
						} catch (IOException e) {
							e.printStackTrace();
							// The fallback is transparent ARGB, so a failed image draws as nothing
							// instead of stopping construction.
							kuva[vari][symboli][note][valittu] = new BufferedImage(korkeus, leveys, BufferedImage.TYPE_INT_ARGB);
						}
						
					}
				}
			}
		}
	}

	/**
	 *	Pallon kuvan p‰ivitys opiskelijan muuttuneen tilan mukaan.
	 */
	public void paivitaKuva() {
		// Zero in every dimension means red, blank symbol, no note, not selected.
		int vari = 0;
		int symboli = 0;
		int note = 0;
		int valittu = 0;
		
		// Valitse symboli n‰kyviin
		if (opiskelija.onkoLukittu()) {
			symboli = KUVA_SYMBOLI_LUKKO;
		} else {
			// Zero groups leaves the blank symbol; one and more than one get distinct symbols.
			if (opiskelija.annaIlpoRyhmienMaara() == 1)
				symboli = KUVA_SYMBOLI_YKSI;
			else if (opiskelija.annaIlpoRyhmienMaara() > 1)
				symboli = KUVA_SYMBOLI_PLUS;
		}
		
		// Onko opiskelijalla vapaamuotoinen viesti ilmoittautumisestaan?
		if (opiskelija.annaVapaateksti() != null)
			note = KUVA_NOTE_ON;
		
		// Onko opiskelija valittuna?
		if (opiskelija.onkoValittu())
			valittu = KUVA_VALITTU_ON;
		
		// Valitse v‰ri n‰kyviin
			// Punainen: normi opiskelija
			// Musta: Poistettu kurssilta
			// Harmaa: puutteita tai ei opiskelijanumeroa
		if (opiskelija.annaPoistettuKurssilta()) {
			// Removed from course wins over shortcomings or a missing student number.
			vari = KUVA_VARI_MUSTA;
		} else if (opiskelija.onkoPuutteita() || opiskelija.annaOpiskelijanumero() == null) {
			vari = KUVA_VARI_HARM;
		}
		
		// Only swaps the reference to a shared image; callers must repaint to see it.
		image = kuva[vari][symboli][note][valittu];
	}
	
	/**
	 *	Palauttaa n‰kym‰n edustaman opiskelijan.
	 */
	public Opiskelija annaOpiskelija() {
		return opiskelija;
	}
	
	/**
	 *	Kuuntelee t‰t‰ n‰kym‰‰ edustavan opiskelijan tilamuutoksia ja p‰ivitt‰‰ itsens‰ tarpeen mukaan.
	 */
	public void opiskelijanTilaMuuttunut(Opiskelija o) {
		// Called by the student on every state change after registration in the constructor.
		paivitaKuva();
	}

	/**
	 *	Irroittautuu opiskelijasta "kuuntelijan" roolista.
	 */
	public void tuhoa() {
		// Must be called when the view is discarded, or the student keeps this view alive and
		// keeps updating it.
		opiskelija.poistaKuuntelija(this);
	}
}
