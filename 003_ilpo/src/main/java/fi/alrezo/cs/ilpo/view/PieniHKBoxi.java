package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.IlmoRyhma;
import fi.alrezo.cs.ilpo.IlpoRyhma;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Small 90x12 box drawing a group's identifier over a shared background image.
 */
public class PieniHKBoxi extends NakymaKomponentti {
	/** IlmoRyhm‰, johon pienen HK-laatikon kuuluu */
	private IlmoRyhma ilmoRyhma;
	
	/** IlpoRyhm‰, johon pienen HK-laatikon kuuluu. */
	private IlpoRyhma ilpoRyhma;
	
	/** Pohjakuva */
	private static BufferedImage staticImage;
	
	/**
	 *	Luo uuden pienen hallitsemattomien opiskelijoiden listalinnan kuvaamaan annettua IlmoRyhm‰‰.
	 */
	public PieniHKBoxi(IlmoRyhma ilmoRyhma) {
		// Asetetaan koko paikalleen
		super(90, 12);
		
		// Aseta IlmoRyhm‰... ja IlpoRyhm‰
		this.ilmoRyhma = ilmoRyhma;
		// Starts with the IlmoRyhma's owner; asetaIlpoRyhma can later replace it or set null.
		this.ilpoRyhma = ilmoRyhma.annaIlpoRyhma();
		
		// Lataa pohjakuva, mik‰li se ei jo ole ladattuna
		if (image == null) {
			// Tests image, which is still null for every new instance, so the background is
			// reloaded on each construction.
			try {
				staticImage = ImageIO.read(getClass().getResource("/img/ryhma/129.png"));
			} catch (IOException e) {
				e.printStackTrace();
				staticImage = new BufferedImage(90, 12, BufferedImage.TYPE_INT_RGB);
			}
		}

		// Tee omakohtainen kuva
		image = new BufferedImage(90, 12, BufferedImage.TYPE_INT_RGB);
		// Each box draws onto its own image, so the shared background is never painted on.
		imageG = image.createGraphics();
	}
	
	/**
	 *	P‰ivitt‰‰ pienen HK-laatikon kuvan vastaamaan sen esitt‰m‰n hallitsemattomien opiskelijoiden listalinnan tilaa.
	 */
	public void paivitaKuva() {
		// Luo kuva.
		// Pohja ja piirrot
		imageG.drawImage(staticImage, 0, 0, null);
		imageG.setColor(Color.BLACK);
		imageG.setFont(new Font("SansSerif", Font.PLAIN, 9));
		// Text baseline 10 fits the 12-pixel-high box; x 12 leaves the left edge of the background
		// visible.
		imageG.drawString(ilmoRyhma.annaTunniste(), 12, 10);
	}
	
	/**
	 *	Palauttaa t‰m‰n pienen HK-boxin kuvaaman ryhm‰n.
	 */
	public IlmoRyhma annaIlmoRyhma() {
		return ilmoRyhma;
	}
	
	/**
	 *	Asettaa t‰lle pienelle HK-boxille omistajaryhm‰n.
	 */
	public void asetaIlpoRyhma(IlpoRyhma ilpoRyhma) {
		this.ilpoRyhma = ilpoRyhma;
	}
	
	/**
	 *	Onko t‰ll‰ pienelle HK-boxille m‰‰ritelty omistajaryhm‰‰?
	 *	@return true, jos t‰ll‰ pienell‰ HK-boxilla on omistajaryhm‰, muuten false
	 */
	public boolean onkoIlpoRyhmassa() {
		// Null means the box has no owner group.
		return ilpoRyhma != null;
	}
	
	/**
	 *	Palauttaa t‰m‰ HK-boxin omistavan ryhm‰n
	 */
	public IlpoRyhma annaIlpoRyhma() {
		return ilpoRyhma;
	}
}
