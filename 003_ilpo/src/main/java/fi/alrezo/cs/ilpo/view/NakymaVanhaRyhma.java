package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.IlpoRyhma;
import fi.alrezo.cs.ilpo.Opiskelija;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

/**
 * Näkymä, joka edustaa Ilpo-harjoituksen ryhmiä (IlpoRyhmiä). Sisältää metodeita
 * tarkistamaan, missä hiiren kursori on suhteessa ryhmään, sekä apumetodeita
 * piirtämisitä varten.
 */
public class NakymaVanhaRyhma extends NakymaRyhma {

    private IlpoRyhma ilpoRyhma;
    private LinkedList< SiirtyvaPallo> pallot;
    private PieniHKBoxi hkBoxi;
    private boolean editoidaanNimea = false;

    //@ requires i != null;
    public NakymaVanhaRyhma(IlpoRyhma i, int alkuX, int alkuY) {
        ilpoRyhma = i;
        x = alkuX;
        y = alkuY;
        // One pallo per student of the group, in the order annaOpiskelijat returns them; later
        // adds and removes go through lisaaPallo and poistaPallo.
        pallot = new LinkedList<SiirtyvaPallo>();

        for (Opiskelija o : i.annaOpiskelijat()) {
            pallot.add(new SiirtyvaPallo(o, this));
        }

        // Built last, because paivitaKuva iterates pallot and must find the list already filled.
        paivitaKuva();
    }

    public IlpoRyhma annaIlpoRyhma() {
        return ilpoRyhma;
    }

    public String annaNimi() {
        return ilpoRyhma.annaNimi();
    }

    //@ requires nimi != null;
    public void asetaNimi(String nimi) {
        ilpoRyhma.asetaNimi(nimi);
        paivitaKuva();
    }

    public void paivitaKuva() {
        super.paivitaKuva();

        // Too few students is checked before too many, so if both somehow held, the too-few image
        // (row 0) wins.
        if (ilpoRyhma.onkoLiianVahanOpiskelijoita()) {
            imageG.drawImage(kuva[0][0], 0, 0, null);
        } else if (ilpoRyhma.onkoLiikaaOpiskelijoita()) {
            imageG.drawImage(kuva[2][0], 0, 0, null);
        } else {
            imageG.drawImage(kuva[1][0], 0, 0, null);
        }

        // Close and lock icons share the top strip: close starts 15 px from the right edge and
        // lock 30 px, matching onkoSulkualueella and onkoRyhmalukkoalueella.
        imageG.drawImage(ruksiKuva, leveys - 15, 2, null);

        if (ilpoRyhma.onkoLukittu()) {
            imageG.drawImage(lukkoKiinniKuva, leveys - 30, 2, null);
        } else {
            imageG.drawImage(lukkoAukiKuva, leveys - 30, 2, null);
        }

        // Hidden pallot are not drawn; only their count appears as "+n", e.g. 3 hidden gives "+3"
        // at the bottom left.
        int piilossaLkm = 0;
        //Piirretään näkyvät pallot, piilossa olevat vain lasketaan
        for (SiirtyvaPallo sp : pallot) {
            if (sp.onkoNakyvissa()) {
                imageG.drawImage(sp.annaKuva(), sp.annaSuhteellinenX(), sp.annaSuhteellinenY(), null);
            } else {
                piilossaLkm++;
            }
        }
        if (piilossaLkm > 0) {
            imageG.setColor(Color.BLACK);
            imageG.setFont(new Font("SansSerif", Font.PLAIN, 9));
            imageG.drawString("+" + piilossaLkm, 8, 116);
        }
        if (hkBoxi != null) {
            imageG.drawImage(hkBoxi.annaKuva(), 5, 123, null);
            // The box image is drawn before it is refreshed, so what shows is the previous frame
            // of the box.
            hkBoxi.paivitaKuva();
        }
        if (editoidaanNimea) {
            imageG.setColor(MUOKATTAVANIMIVARI);
            imageG.setFont(RYHMAOTSIKKOFONTTI);
            String sg = ilpoRyhma.annaNimi() + "_";
            Rectangle2D rect = imageG.getFontMetrics().getStringBounds(sg, imageG);
            // While editing, characters are dropped from the front so the cursor "_" at the end
            // stays visible within 65 px.
            while ((int) rect.getWidth() > 65) {
                sg = sg.substring(1);
                rect = imageG.getFontMetrics().getStringBounds(sg, imageG);
            }
            imageG.drawString(sg, 4, 12);
        } else {
            imageG.setColor(NIMIVARI);
            imageG.setFont(RYHMAOTSIKKOFONTTI);
            String sg = "" + ilpoRyhma.annaNimi();
            Rectangle2D rect = imageG.getFontMetrics().getStringBounds(sg, imageG);
            boolean eka = true;
            // The first pass swaps the last character for "...", later passes remove 4 (the "..."
            // plus one more character) and append "..." again, so the name shrinks by one
            // character per pass until it fits 65 px.
            while ((int) rect.getWidth() > 65) {
                if (eka) {
                    sg = sg.substring(0, sg.length() - 1);
                    sg += "...";
                    eka = false;
                } else {
                    sg = sg.substring(0, sg.length() - 4);
                    sg += "...";
                }
                rect = imageG.getFontMetrics().getStringBounds(sg, imageG);
            }
            imageG.drawString(sg, 4, 12);
        }
        // Runs after all drawing, so it sees the finished image.
        tarkistaKuvanLapinakyvyys();
    }

    /**
     * Kertoo, onko hiiren kohta sulkualueella
     *
     */
    public boolean onkoSulkualueella(int kohdeX, int kohdeY) {
        // Bounds are strict, so the edge pixels of the 12x11 icon area do not count.
        if ((kohdeX > (x + leveys) - 15 && kohdeX < (x + leveys) - 3) && (kohdeY > y + 2 && kohdeY < y + 13)) {
            return true;
        } else {
            return false;
        }
    }

    /** Kertoo, onko hiiren kohta ryhmän lukkoalueella
     *
     * @param kohdeX
     * @param kohdeY
     * @return :boolean
     */
    public boolean onkoRyhmalukkoalueella(int kohdeX, int kohdeY) {
        if ((kohdeX > (x + leveys) - 30 && kohdeX < (x + leveys) - 18) && (kohdeY > y + 2 && kohdeY < y + 13)) {
            return true;
        } else {
            return false;
        }
    }

    /** Kertoo, onko hiiren kohta alueella, josta ryhmän nimeä voi muokata
     *
     * @param kohdeX
     * @param kohdeY
     * @return :boolean
     */
    public boolean onkoNimenmuokkausalueella(int kohdeX, int kohdeY) {
        // Stops 35 px before the right edge so clicks on the lock and close icons are not taken as
        // name edits.
        if ((kohdeX > x && kohdeX < (x + leveys) - 35) && (kohdeY > y && kohdeY < y + 15)) {
            return true;
        } else {
            return false;
        }
    }

    /** Kertoo, onko hiiren kohta PieniHKBoxissa
     *
     * @param kohdeX
     * @param kohdeY
     * @return :boolean
     */
    public boolean onkoHenkilokuntaalueella(int kohdeX, int kohdeY) {
        // Starts at y + 123, the same offset the box is drawn at in paivitaKuva.
        if ((kohdeX > x + 5 && kohdeX < (x + leveys) - 5) && (kohdeY > y + 123 && kohdeY < y + korkeus - 5)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Palauttaa annetussa kohdassa olevan näkyvän pallon tai null, jos sellaista ei ole.
     */
    public SiirtyvaPallo annaKohdallaOlevaPallo(int kohdeX, int kohdeY) {
        for (SiirtyvaPallo sp : pallot) {
            // Hidden pallot are skipped, so a hidden pallo can never be picked under the cursor;
            // the first match in list order is returned.
            if (sp.onkoNakyvissa() && kohdeX > x + sp.annaSuhteellinenX() && kohdeX < x + sp.annaSuhteellinenX() + sp.annaLeveys() && kohdeY > y + sp.annaSuhteellinenY() && kohdeY < y + sp.annaSuhteellinenY() + sp.annaKorkeus()) {
                return sp;
            }
        }

        return null;
    }

    /** Poistaa opiskelijan ryhmästä
     *
     * @param piloo
     */
    public boolean poistaPallo(SiirtyvaPallo piloo) {
        // The pallo is taken off only if the group accepted the removal, so view and model stay in
        // step; on false nothing changes.
        if (ilpoRyhma.poistaOpiskelija(piloo.annaOpiskelija())) {
            pallot.remove(piloo);
            paivitaKuva();
            return true;
        } else {
            return false;
        }
    }

    /**Lisää ryhmään opiskelijan
     *
     * @param piloo
     */
    public void lisaaPallo(SiirtyvaPallo piloo) {
        // Only the view list changes; the student is not added to ilpoRyhma here.
        pallot.add(piloo);
        paivitaKuva();
    }

    /**Poistaa viitteet ryhmään ja poistaa myös ryhmän opiskelijat IlpoRyhmästä.
     *
     */
    public void tuhoa() {
        // Each pallo is detached from this view before it is destroyed, and its student is removed
        // from the group whatever that call returns.
        for (SiirtyvaPallo sp : pallot) {
            sp.asetaNakymaRyhma(null);
            ilpoRyhma.poistaOpiskelija(sp.annaOpiskelija());
            sp.tuhoa();
        }
        // After this the object is unusable: paivitaKuva and annaNimi dereference ilpoRyhma.
        // poistaTurhaHKBoxi is the only method that checks for null.
        ilpoRyhma = null;
        hkBoxi = null;
        pallot.clear();
    }

    //@ ensures \result != null;
    public LinkedList< SiirtyvaPallo> annaPallot() {
        return pallot;
    }

    /** Laittaa ryhmän nimenmuokkaustilaan
     *
     * @param boo1
     */
    public void asetaNimieditointi(boolean boo1) {
        editoidaanNimea = boo1;
        paivitaKuva();
    }

    /** Palauttaa PieniHKBoxin
     *
     * @return : PieniHKBoxi tai null, jos nykyistä ei ole alustettu
     */
    public PieniHKBoxi annaHKBoxi() {
        return hkBoxi;
    }

    /**Tuhoaa oman PieniHKBox-oliona asettamalla/jättämällä sen null-arvoon
     *
     */
    public void poistaHKBoxi() {
        hkBoxi = null;
        paivitaKuva();
    }

    public void asetaHKBoxi(PieniHKBoxi hkBoxi) {
        this.hkBoxi = hkBoxi;
        paivitaKuva();
    }

    /**Jos ILPO-ryhmän Ilmoittautumisryhmä on null eli vasta tehty ryhmä,
     * tuhoa oma PieniHKBox tämän ajaksi.
     */
    public void poistaTurhaHKBoxi() {
        // Checks ilpoRyhma for null so the call is harmless after tuhoa.
        if (ilpoRyhma != null && ilpoRyhma.annaIlmoRyhma() == null) {
            hkBoxi = null;
            paivitaKuva();
        }
    }
}
