/*
 * Base for elements drawn into their own off-screen ARGB image. Each keeps a size, a position x/y,
 * a grab offset and a list of ActionListeners. Subclasses call paivitaKuva to get a fresh blank
 * image, draw into imageG, and then call tarkistaKuvanLapinakyvyys. That call dims the result
 * while the element is marked as moving.
 */
package fi.alrezo.cs.ilpo.view;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * paivitaKuva needs leveys and korkeus above zero, because BufferedImage rejects zero sizes. The
 * no-argument constructor leaves both at zero, so they must be set before drawing.
 */
public abstract class NakymaKomponentti {
    protected transient BufferedImage image;
    protected transient Graphics2D imageG;

    protected int leveys;
    protected int korkeus;
    protected int tarttumax;
    /**
     * Offset added to x/y in onkoAlueella, so the hit area can be shifted relative to the
     * position.
     */
    protected int tarttumay;

    protected int x;
    protected int y;

    private boolean siirtyva = false;

    private LinkedList<ActionListener> kuuntelijat;

    public NakymaKomponentti(int leveys, int korkeus) {
        this.leveys = leveys;
        this.korkeus = korkeus;
        tarttumax = 0;
        tarttumay = 0;
        kuuntelijat = new LinkedList<ActionListener>();
    }

    public NakymaKomponentti(int leveys, int korkeus, int x, int y) {
        this.leveys = leveys;
        this.korkeus = korkeus;
        tarttumax = x;
        tarttumay = y;
        kuuntelijat = new LinkedList<ActionListener>();
    }

    public NakymaKomponentti() {
        leveys = 0;
        korkeus = 0;
        tarttumax = 0;
        tarttumay = 0;
        kuuntelijat = new LinkedList<ActionListener>();
    }

    public BufferedImage annaKuva() {
        return image;
    }

    /**
     * Replaces the image with a new transparent one of the current size, dropping anything drawn
     * before.
     */
    public void paivitaKuva() {
        image = new BufferedImage(leveys, korkeus, BufferedImage.TYPE_INT_ARGB);
        imageG = image.createGraphics();
    }

    /**
     * While siirtyva is set, every fully opaque pixel gets alpha 190, and pixels already partly
     * transparent are left as they are. This must run after drawing, or it affects nothing.
     */
    protected void tarkistaKuvanLapinakyvyys() {
        if (siirtyva) {
            WritableRaster alpha = image.getAlphaRaster();
            for (int i = 0; i < leveys; i++) {
                for (int j = 0; j < korkeus; j++) {
                    if (alpha.getSample(i, j, 0) == 255) {
                        alpha.setSample(i, j, 0, 190);
                    }
                }
            }
        }
    }


    public int annaLeveys() {
        return leveys;
    }

    public int annaKorkeus() {
        return korkeus;
    }

    public int annaX() {
        return x;
    }

    public int annaY() {
        return y;
    }


    /**
     * Returns whether the position actually changed, so callers can skip a repaint when it did
     * not.
     */
    public boolean asetaXY(int x, int y) {
        if (this.x == x && this.y == y) {
            return false;
        }
        this.x = x;
        this.y = y;
        return true;
    }


    /**
     * Recreates the image, but only subclasses that redraw in paivitaKuva get visible content back
     * with the new transparency.
     */
    public void asetaSiirtyva(boolean siirtyva) {
        this.siirtyva = siirtyva;
        this.paivitaKuva();
    }


    /**
     * Strict bounds shifted by the grab offset. With x=10, tarttumax=5 and leveys=100, kohdeX from
     * 16 to 114 counts as inside.
     */
    public boolean onkoAlueella(int kohdeX, int kohdeY) {
        if (kohdeX > x + tarttumax && kohdeX < x + tarttumax + leveys &&
                kohdeY > y + tarttumay && kohdeY < y + tarttumay + korkeus)
            return true;
        return false;
    }



    public void lisaaKuuntelija(ActionListener kuuntelija) {
        kuuntelijat.add(kuuntelija);
    }

    /**
     * Listeners are called in the order they were added.
     */
    public void ilmoitaKuuntelijoille(ActionEvent e) {
        Iterator<ActionListener> iter = kuuntelijat.iterator();
        while (iter.hasNext()) {
            iter.next().actionPerformed(e);
        }
    }

}
