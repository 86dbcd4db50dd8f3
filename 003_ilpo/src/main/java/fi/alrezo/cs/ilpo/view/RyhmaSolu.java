package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Ilpo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Panel that draws the background, old groups, the new group and any moving ball or box, through
 * its own off-screen buffer.
 */
public class RyhmaSolu extends JPanel {
	/** Uusi ryhm‰, joka meinaa verkkoon. */
	private NakymaUusiRyhma uusiRyhma;
	
	/** Verkkoon liitetyt ryhm‰t */
	private LinkedList<NakymaVanhaRyhma> vanhatRyhmat;
	
	/** Siirtyv‰ pallo, mik‰li sellainen on */
	private Pallo siirtyvaPallo;
	
	/** Siirtyv‰ pieni HK-boxi, mik‰li sellainen on */
	private PieniHKBoxi siirtyvaHKBoxi;
	
	/** Ryhm‰kontin koko */
	private int leveys = 522;
	/**
	 * Fixed size of the buffer and background; drawing outside 522x646 is clipped.
	 */
	private int korkeus = 646;
	
	/** Kahdennuspuskuri */
	private BufferedImage bufferImage;
	private Graphics bufferG;
	
	/** Flash-maiset taustat */
	private BufferedImage taustakuva;
	
	/**
	 *	Luo ryhm‰soluun uuden ryhm‰n.
	 */
	public RyhmaSolu() {
		// Uusi ryhm‰
		uusiRyhma = new NakymaUusiRyhma(10, 630);
		
		vanhatRyhmat = new LinkedList<NakymaVanhaRyhma>();
		
		// Kahdennuspuskuri
		bufferImage = new BufferedImage(leveys, korkeus, BufferedImage.TYPE_INT_ARGB);
		bufferG = bufferImage.getGraphics();
		
		// Flash-taustakuva
		taustakuva = new BufferedImage(leveys, korkeus, BufferedImage.TYPE_INT_RGB);
		Graphics taustag = taustakuva.getGraphics();
		try {
			// The background image is tiled across the whole area from the top-left corner.
			Image kuva = ImageIO.read(getClass().getResource(Ilpo.TAUSTAKUVA));
			MediaTracker t = new MediaTracker(this);
			t.addImage(kuva, 0);
			// Waits until the image is fully loaded so its width and height are known before
			// tiling.
			t.waitForID(0);
			Dimension d = new Dimension(kuva.getWidth(this), kuva.getHeight(this));
			// Taustakuvan lis‰ys tarvittaessa
			for (int i = 0; i < leveys; i += (int) d.getWidth())
				for (int j = 0; j < korkeus; j += (int) d.getHeight())
					taustag.drawImage(kuva, i, j, this);
		} catch (Exception e) {
			System.out.println("Taustakuvan lataaminen ep\u00e4onnistui.");
			// Any failure in loading the background ends the whole program.
			System.exit(0);
		}
	}
	
	/**
	 *	Palauttaa ryhm‰konttiin liitetyt vanhat ryhm‰t
	 */
	public LinkedList<NakymaVanhaRyhma> annaVanhatRyhmat() {
		return vanhatRyhmat;
	}
	
	/**
	 *	Liitt‰‰ vanhaan ryhm‰konttiin uuden kehittymisteen aloittelevan ryhm‰n.
	 *	@param lisattavaRyhma liitett‰v‰ ryhm‰
	 */
	public void lisaaVanhaRyhma(NakymaVanhaRyhma lisattavaRyhma) {
		vanhatRyhmat.add(lisattavaRyhma);
	}
	
	/**
	 *	Palauttaa uuden ryhm‰n.
	 */
	public NakymaRyhma annaUusiRyhma() {
		return uusiRyhma;
	}

	/**
	 *	Piirt‰‰ ryhm‰kontin tyypillisen tavan mukaan
	 */
	protected void paintComponent(Graphics g) {
		// Background first, then old groups, the new group, and the moving items last so they lie
		// on top.
		bufferG.drawImage(taustakuva, 0, 0, this);
		for (int i = 0; i < vanhatRyhmat.size(); i++) {
			NakymaVanhaRyhma ryhma = vanhatRyhmat.get(i);
			bufferG.drawImage(ryhma.annaKuva(), ryhma.annaX(), ryhma.annaY(), this);
		}
		bufferG.drawImage(uusiRyhma.annaKuva(), uusiRyhma.annaX(), uusiRyhma.annaY(), this);
		
		// maalaa siirtyv‰ pallo
		if (siirtyvaPallo != null) {
			bufferG.drawImage(siirtyvaPallo.annaKuva(), siirtyvaPallo.annaX(), siirtyvaPallo.annaY(), this);
		}
		
		// maalaa siirtyv‰ pieni HK-boxi
		if (siirtyvaHKBoxi != null) {
			bufferG.drawImage(siirtyvaHKBoxi.annaKuva(), siirtyvaHKBoxi.annaX(), siirtyvaHKBoxi.annaY(), this);
		}
		
		// Ker‰‰ kaikki puskuriin
		g.drawImage(bufferImage, 0, 0, this);
	}
	
	/**
	 *	Ei piirret‰ taustaa lainkaan.
	 */
	public void update(Graphics g) {
		// Skips the default clearing of the background; the buffer is fully repainted anyway.
		paint(g);
	}
	
	/**
	 *	Aseta siirtyv‰ pallo
	 */
	public void asetaSiirtyvaPallo(Pallo pallo) {
		siirtyvaPallo = pallo;
	}
	
	/**
	 *	Aseta siirtyv‰ pieni HK-boxi
	 */
	public void asetaSiirtyvaHKBoxi(PieniHKBoxi boxi) {
		siirtyvaHKBoxi = boxi;
	}
	
	/**
	 *	Ryhm‰kontin korkeus
	 */
	public int annaKorkeus() {
		return korkeus;
	}
	
	/**
	 *	Ryhm‰kontin leveys
	 */
	public int annaLeveys() {
		return leveys;
	}
	
	/**
	 *	Tuhoaa t‰m‰n ryhm‰kontin ryhm‰t.
	 */
	public void tuhoa() {
		// Tuhoa kontin ryhm‰t
		for (NakymaVanhaRyhma ryhma : vanhatRyhmat)
			ryhma.tuhoa();
	}
	
	/**
	 *	Tuhoaa ja poistaa t‰m‰n ryhm‰kontin ryhm‰t sek‰ siirtyv‰t komponentit.
	 */
	public void tyhjenna() {
		// Tuhoa kontin ryhm‰t
		for (NakymaVanhaRyhma ryhma : vanhatRyhmat)
			ryhma.tuhoa();
		
		// Tyhjenn‰ vanhat ryhm‰t
		vanhatRyhmat.clear();
		
		// Poista roikkuvat siirtyv‰t pallot ym.
		siirtyvaPallo = null;
		// Clears dragged items so stale references are not painted after emptying.
		siirtyvaHKBoxi = null;
	}
	
	/**
	 *	P‰ivitt‰‰ kaikki vanhat ryhm‰t ja poistaa niist‰ turhat HK-boxit.
	 */
	public void poistaTurhatHKBoxit() {
		// Image is refreshed before the unneeded box is removed from each group.
		for (NakymaVanhaRyhma nvr : vanhatRyhmat) {
			nvr.paivitaKuva();
			nvr.poistaTurhaHKBoxi();
		}
	}
}
