package fi.alrezo.cs.ilpo.view;

import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Luokka, joka tekee näyttöelementeistä siirteleviä.
 * 
 */
public class AnimaatioSaie extends Thread {

	private boolean elossa = false;
	private int uniaika;

	private LinkedList<AnimoitavaKomponentti> animoitavatKomponentit;

	/**
	 * Luokka, joka sisältää siirrettävän näyttökomponentin.
	 * 
	 */
	private class AnimoitavaKomponentti {
		private int siirtoVaiheLkm;
		private int siirtoVaiheNyt;
		private int siirtoKohdeX;
		private int siirtoKohdeY;
		private double siirtoAskelX;
		private double siirtoAskelY;
		private int siirtoAlkuX;
		private int siirtoAlkuY;
		private NakymaKomponentti komponentti;
		private Component piirrospohja;

		/**
		 * Konstruktori, joka alustaa AnimoitavaKomponentti-olion.
		 * 
		 * @param x
		 *            Uusi x-koordinaatti.
		 * @param y
		 *            Uusi y-koordinaatti.
		 * @param vaiheLkm
		 *            Siirtovaiheiden lukumäärä.
		 */
		public AnimoitavaKomponentti(Component piirrospohja,
				NakymaKomponentti komponentti, int x, int y, int vaiheLkm) {
			this.piirrospohja = piirrospohja;
			siirtoVaiheLkm = vaiheLkm;
			siirtoVaiheNyt = 0;

			siirtoKohdeX = x;
			siirtoKohdeY = y;
			siirtoAlkuX = komponentti.annaX();
			siirtoAlkuY = komponentti.annaY();

			// Steps are fractional so rounding happens only when positioning; for example, 100
			// pixels over 8 phases gives 12.5 per phase.
			siirtoAskelX = (double) (x - komponentti.annaX()) / siirtoVaiheLkm;
			siirtoAskelY = (double) (y - komponentti.annaY()) / siirtoVaiheLkm;

			this.komponentti = komponentti;
			// The flag stays set until viimeisteleSiirto clears it after the last phase.
			komponentti.asetaSiirtyva(true);
		}// konstruktori

		/**
		 * Palauttaa siirrettävän komponentin.
		 * 
		 * @return Siirrettävä komponentti.
		 */
		public NakymaKomponentti annaKomponentti() {
			return komponentti;
		}// annaKomponentti

		/**
		 * Siirtää komponentin nykyisen siirtovaiheen mukaiseen paikkaan ja
		 * kasvattaa vaihelaskuria.
		 */
		public void siirra() {
			// The position is computed from the start point each time, so rounding errors do not
			// accumulate between phases.
			komponentti.asetaXY((int) (siirtoAlkuX + siirtoVaiheNyt
					* siirtoAskelX), (int) (siirtoAlkuY + siirtoVaiheNyt
					* siirtoAskelY));
			siirtoVaiheNyt++;
		}// siirra

		/**
		 * @return Onko seuraava vaihe viimeinen siirtovaihe.
		 */
		public boolean onkoViimeinenVaihe() {
			// Equality fires only after siirra has run vaiheLkm times; with zero phases the move
			// finishes on the first tick.
			if (siirtoVaiheLkm == siirtoVaiheNyt) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Asettaa komponentin koordinaatit määränpäähän.
		 */
		public void viimeisteleSiirto() {
			// The exact target is set last so truncation in the intermediate steps never leaves
			// the component short of it.
			komponentti.asetaXY(siirtoKohdeX, siirtoKohdeY);
			komponentti.asetaSiirtyva(false);
		}// viimeisteleSiirto

		/**
		 * Palauttaa siirtyvän komponentin piirrospohjan.
		 * 
		 * @return Siirtyvän komponentin piirrospohja.
		 */
		public Component annaPiirrospohja() {
			return piirrospohja;
		}// annaPiirrospohja

	}// AnimoitavaKomponentti

	/**
	 * Konstruktori, joka alustaa AnimaatioSaie-olion.
	 */
	public AnimaatioSaie() {
		animoitavatKomponentit = new LinkedList<AnimoitavaKomponentti>();
		elossa = true;
		uniaika = 10; // 10 ms jokaisen siirtoaskeleen väliin
	}

	/**
	 * Aloittaa komponentin siirron pisteeseen (x, y) annetussa ajassa.
	 * 
	 * @param piirrospohja
	 *            Komponentti, joka piirretään uudelleen siirron aikana.
	 * @param komponentti
	 *            Siirrettävä komponentti.
	 * @param ms
	 *            Siirtoaika millisekunteina.
	 */
	public void aloitaKomponentinSiirto(Component piirrospohja,
			NakymaKomponentti komponentti, int x, int y, int ms) {
		synchronized (animoitavatKomponentit) {
			animoitavatKomponentit.add(new AnimoitavaKomponentti(piirrospohja,
					komponentti, x, y, ms / uniaika));
		}
	}// aloitaKomponentinSiirto

	/**
	 * Siirtää komponenttia askeleen verran kohti sen määränpäätä ja poistaa
	 * sen listalta, kun siirto on valmis.
	 */
	private void siirraKomponentti(AnimoitavaKomponentti ak) {
		if (ak.onkoViimeinenVaihe()) {
			ak.viimeisteleSiirto();
			// Removal happens under the list's lock; run() iterates a copy, so removing here
			// does not disturb its iteration.
			synchronized (animoitavatKomponentit) {
				animoitavatKomponentit.remove(ak);
			}
		} else {
			ak.siirra();
		}
	}// siirraKomponentti

	@Override
	public void run() {
		while (elossa) {
			try {
				LinkedList<AnimoitavaKomponentti> kopio;
				synchronized (animoitavatKomponentit) {
					kopio = new LinkedList<AnimoitavaKomponentti>(
							animoitavatKomponentit);
				}
				if (kopio.size() > 0) {
					Component eka = null;
					Component toka = null;
					Iterator<AnimoitavaKomponentti> iter = kopio
							.iterator();
					while (iter.hasNext()) {
						AnimoitavaKomponentti ak = iter.next();
						siirraKomponentti(ak);
						if (eka == null) {
							eka = ak.annaPiirrospohja();
						} else {
							// At most two distinct drawing surfaces are tracked; a third surface
							// overwrites toka.
							if (eka != ak.annaPiirrospohja()) {
								toka = ak.annaPiirrospohja();
							}
						}// else
						if (eka != null) {
							eka.repaint();
						}
						if (toka != null) {
							toka.repaint();
						}
					}
				}// if
				sleep(uniaika);
			} catch (Exception e) {
			}
		}
	}
}
