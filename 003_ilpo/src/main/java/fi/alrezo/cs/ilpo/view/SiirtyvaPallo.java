package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Opiskelija;

/**
 * A ball that can belong to a group view and hides itself when its student is locked to another
 * group.
 */
public class SiirtyvaPallo extends Pallo {
	/** Onko pallo näkyvissä opiskelijaryhmän näkymässä? */
	private boolean nakyvissa;
	
	/** Palloon liitettävän opiskelijan suhteellinen x-koordinaatti */
	protected int suhteellinenX;

	/** Palloon liitettävän opiskelijan suhteellinen y-koordinaatti */
	protected int suhteellinenY;
	
	/** Palloon liitetty opiskelijan näkymäryhmä */
	protected NakymaVanhaRyhma nakymaRyhma;

	/**
	 *	Luo uuden pallon annetun opiskelijan kuvaksi.
	 */
	public SiirtyvaPallo(Opiskelija opiskelija, NakymaVanhaRyhma ryhma) {
		super(opiskelija);
		
		// Default relative position 50,50 until asetaSuhteellinenXY is called.
		suhteellinenX = 50;
		suhteellinenY = 50;
		
		nakymaRyhma = ryhma;
		paivitaKuva();
	}
	
	/**
	 *	Luo uuden SiirtyvänPallon annetun pallon opiskelijasta ja sijainnista.
	 */
	public SiirtyvaPallo(Pallo pallo) {
		// The superclass constructor calls paivitaKuva before nakymaRyhma is set, so nakymaRyhma
		// is null then and the ball counts as visible.
		super(pallo.annaOpiskelija());
		asetaXY(pallo.annaX(), pallo.annaY());
		nakymaRyhma = null;
	}
	
	public boolean onkoNakyvissa() {
		return nakyvissa;
	}
	
	private void asetaNakyvissa(boolean value) {
		nakyvissa = value;
	}
	
	/**
	 *	Palauttaa pallon suhteellisen X-koordinaatin ryhmässä.
	 */
	public int annaSuhteellinenX() {
		return suhteellinenX;
	}

	/**
	 *	Palauttaa pallon suhteellisen Y-koordinaatin ryhmässä.
	 */
	public int annaSuhteellinenY() {
		return suhteellinenY;
	}
	
	/**
	 *	Asettaa pallon suhteelliset koordinaatit ryhmässä.
	 */
	public void asetaSuhteellinenXY(int x, int y) {
		suhteellinenX = x;
		suhteellinenY = y;
	}

	/**
	 *	Asettaa pallon näkymäryhmän
	 */
	public void asetaNakymaRyhma(NakymaVanhaRyhma ryhma) {
		nakymaRyhma = ryhma;
	}

	/**
	 *	Kuuntelee tätä näkymää edustavan opiskelijan tilamuutoksia ja päivittää pallon ja sen opiskelijaryhmän tarpeen mukaan.
	 */
	public void opiskelijanTilaMuuttunut(Opiskelija o) {
		super.opiskelijanTilaMuuttunut(o);
		// The group image is refreshed too, since the ball's appearance may change the group's.
		if (nakymaRyhma != null)
			nakymaRyhma.paivitaKuva();
	}

	public void paivitaKuva() {
		super.paivitaKuva();
		
		// Lukittu opiskelija näkyy vain ryhmässä, johon se on lukittu
		if (nakymaRyhma != null) {
			// A locked student is hidden from every group except the one it is locked to.
			if (opiskelija.onkoLukittu() && !opiskelija.onkoRyhmaLukittu(nakymaRyhma.annaIlpoRyhma())) {
				asetaNakyvissa(false);
			} else {
				asetaNakyvissa(true);
			}
		} else {
			asetaNakyvissa(true);
		}
	}

}
