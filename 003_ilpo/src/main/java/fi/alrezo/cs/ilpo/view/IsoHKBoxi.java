/*
 * Fixed 90x12 panel that wraps a PieniHKBoxi. It paints the PieniHKBoxi's image at the top-left
 * corner and hit-tests that image, in both cases only while onkoIlpoRyhmassa is false.
 */
package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.IlmoRyhma;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class IsoHKBoxi extends JPanel {
    private PieniHKBoxi pieniBoxi;

    private final int KUVA_X = 0;
    private final int KUVA_Y = 0;

    public IsoHKBoxi(IlmoRyhma ilmoRyhma) {
        super();

        pieniBoxi = new PieniHKBoxi(ilmoRyhma);
        pieniBoxi.paivitaKuva();

        this.setMinimumSize(new Dimension(90, 12));
        this.setPreferredSize(new Dimension(90, 12));
        this.setSize(90, 12);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!pieniBoxi.onkoIlpoRyhmassa()) {
            g.drawImage(pieniBoxi.annaKuva(), KUVA_X, KUVA_Y, this);
        }
    }

    /**
     * The bounds are strict, so a point on the image's edge, such as x equal to 0, counts as
     * outside.
     */
    public boolean onkoKuvanPaalla(int x, int y) {
        if (!pieniBoxi.onkoIlpoRyhmassa() && x > KUVA_X && x < KUVA_X + pieniBoxi.annaLeveys() &&
                y > KUVA_Y && y < KUVA_Y + pieniBoxi.annaKorkeus())
            return true;
        return false;
    }

    public PieniHKBoxi annaPieniHKBoxi() {
        return pieniBoxi;
    }
}
