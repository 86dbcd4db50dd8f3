/*
 * Provides a Swing panel for sorting and filtering copied student balls, with a selection strip at
 * the top and a drawing area below. Valintaosa holds a combo box of sort criteria built from
 * questions and a filter text field, and wires them to the control listeners, which receive this
 * outer panel. Sortosa paints the result group views, the visible balls, the ball being dragged
 * and a two-line tooltip. Balls live in a visible list and a hidden list, and opiskelijatRuudulle
 * moves them between the two. The outer methods mostly delegate to these two inner parts, and the
 * selection strip stays disabled until aktivoi or aktivoiKysymysvalikko is called.
 */
package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.Kysymys;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.control.OpiskelijaSortSoluSuodatus;
import fi.alrezo.cs.ilpo.control.SortCombonKuuntelija;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Solu opiskelijoiden järjestelyä ja suodatusta varten
 *
 */
public class OpiskelijaSortSolu extends JPanel {

    /**
     * Painted in iteration order and also hit-tested for headers, where the first match in this
     * order wins.
     */
    private Collection<TulosRyhmaNakyma> tulosRyhmaNakymat;
    private Valintaosa valintaosa;
    private Sortosa sortosa;
    private Ilpo ilpo;

    /** Piirtoalue, jolle tulosryhmät, opiskelijapallot ja tooltip piirretään.
     */
    private class Sortosa extends JPanel {

        /**
         * Drawn after all other balls so it stays on top while moved; null means nothing is being
         * dragged.
         */
        Pallo siirtyvaPallo = null;
        /**
         * Balls shown and hit-tested; those filtered out wait in pallotPoissa, and ok() requires
         * each visible ball to appear exactly once across both lists.
         */
        private LinkedList<KopioituvaPallo> pallot;
        private LinkedList<KopioituvaPallo> pallotPoissa;
        /**
         * toolTip1 holds at most the first 40 characters and toolTip2 the rest; an empty toolTip1
         * means no tooltip is painted.
         */
        private String toolTip1;
        private String toolTip2;
        private int toolTipX;
        private int toolTipY;
        private boolean toolTipVasemmalle = false;

        //@ ensures ok() == true;
        public Sortosa() {

            pallot = new LinkedList<KopioituvaPallo>();
            pallotPoissa = new LinkedList<KopioituvaPallo>();
            // Both strings must be non-null before the first paint, because paintComponent
            // measures them and calls length().
            this.toolTip2 = "";
            this.toolTip1 = "";
            assert ok();
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(Ilpo.SORTSOLUNTAUSTA);
            // Fills the fixed 460 by 390 area that matches the outer panel's minimum and preferred
            // size.
            g.fillRect(0, 0, 460, 390);
            if (tulosRyhmaNakymat.size() > 0) {
                for (TulosRyhmaNakyma trn : tulosRyhmaNakymat) {
                    g.drawImage(trn.annaKuva(), trn.annaX(), trn.annaY(), this);
                }
            }
            // Layering follows the order of drawing: result groups first, then visible balls, then
            // the dragged ball above them.
            for (int i = 0; i < pallot.size(); i++) {
                g.drawImage(pallot.get(i).annaKuva(), pallot.get(i).annaX(), pallot.get(i).annaY(), this);
            }
            if (siirtyvaPallo != null) {
                g.drawImage(siirtyvaPallo.annaKuva(), siirtyvaPallo.annaX(), siirtyvaPallo.annaY(), this);
            }
            if (toolTip1.length() > 0) {
                // Translucent blue backing with alpha 100 out of 255, so the content under the
                // tooltip stays partly visible.
                g.setColor(new Color(0, 0, 200, 100));
                Rectangle2D rect1 = g.getFontMetrics().getStringBounds(toolTip1, g);
                Rectangle2D rect2 = g.getFontMetrics().getStringBounds(toolTip2, g);
                // When placed to the left, both boxes end at toolTipX; e.g. a 120 pixel wide first
                // line at toolTipX 300 covers x 180 to 300.
                if (toolTipVasemmalle) {
                    g.fillRect(toolTipX - (int) rect1.getWidth(), toolTipY, (int) rect1.getWidth(), (int) rect1.getHeight());
                    g.fillRect(toolTipX - (int) rect2.getWidth(), toolTipY + (int) rect1.getHeight(), (int) rect2.getWidth(), (int) rect2.getHeight());
                    g.setColor(Color.BLACK);
                    // Each line is drawn in black one pixel left and one down, then in white at
                    // the real spot, which gives the white text a shadow.
                    g.drawString(toolTip1, toolTipX - 1 - (int) rect1.getWidth(), toolTipY + 11);
                    g.setColor(Color.WHITE);
                    g.drawString(toolTip1, toolTipX - (int) rect1.getWidth(), toolTipY + 10);
                    g.setColor(Color.BLACK);
                    g.drawString(toolTip2, toolTipX - 1 - (int) rect2.getWidth(), toolTipY + 11 + (int) rect1.getHeight());
                    g.setColor(Color.WHITE);
                    g.drawString(toolTip2, toolTipX - (int) rect2.getWidth(), toolTipY + 10 + (int) rect1.getHeight());
                } else {
                    g.fillRect(toolTipX, toolTipY, (int) rect1.getWidth(), (int) rect1.getHeight());
                    g.fillRect(toolTipX, toolTipY + (int) rect1.getHeight(), (int) rect2.getWidth(), (int) rect2.getHeight());
                    g.setColor(Color.BLACK);
                    g.drawString(toolTip1, toolTipX - 1, toolTipY + 11);
                    g.setColor(Color.WHITE);
                    g.drawString(toolTip1, toolTipX, toolTipY + 10);
                    g.setColor(Color.BLACK);
                    g.drawString(toolTip2, toolTipX - 1, toolTipY + 11 + (int) rect1.getHeight());
                    g.setColor(Color.WHITE);
                    g.drawString(toolTip2, toolTipX, toolTipY + 10 + (int) rect1.getHeight());
                }
            }
            assert ok();
        }

        /** Asettaa esiintyvän toolTipin ja sen koordinaatit
         *
         * @param toolTip
         *  Tooltipin teksti; yli 40 merkin teksti jaetaan kahdelle riville
         * @param x: int
         *  tooltipin x-alkukoordinaatti
         * @param y: int
         *  tooltipin y-alkukoordinaatti
         * @param vasemmalle: boolean
         *  määrää, esiintyykö tooltip piirrettävän objektin oikealla puolella
         *  vai vasemmalla puolella
         */
        public void asetaToolTip(String toolTip, int x, int y, boolean vasemmalle) {
            this.toolTipVasemmalle = vasemmalle;
            this.toolTipX = x;
            this.toolTipY = y;
            // A 55 character text splits into 40 and 15 characters; exactly 40 stays on one line,
            // and the second line is never split again, however long.
            if (toolTip.length() > 40) {
                this.toolTip1 = toolTip.substring(0, 40);
                this.toolTip2 = toolTip.substring(40);
            } else {
                this.toolTip1 = toolTip;
                this.toolTip2 = "";
            }
        }

        /**
         * Testaa, onko hiiren kohdalla palloa
         *
         * @param kohdeX
         * @param kohdeY
         * @return kohdalla oleva pallo tai null
         */
        public KopioituvaPallo palloKohdalla(int kohdeX, int kohdeY) {
            // Returns the first hit in list order, so with overlapping balls the earliest added
            // one wins even though the later one is drawn above it.
            for (int i = 0; i < pallot.size(); i++) {
                if (pallot.get(i).onkoAlueella(kohdeX, kohdeY)) {
                    return pallot.get(i);
                }
            }
            return null;
        }

        /**
         * Asettaa pallon, joka piirretään siirrettävänä muiden päälle.
         *
         * @param jokuPallo
         */
        public void asetaSiirtyvaPallo(Pallo jokuPallo) {
            this.siirtyvaPallo = jokuPallo;
        }

        /**
         * Asettaa kopioidun opiskelijan pallon listaan
         *
         * @param pallo
         */
        //@ requires pallo != null;
        public void lisaaPallo(KopioituvaPallo pallo) {
            assert pallo != null : "esiehto meni poks!";
            pallot.add(pallo);
        }

        public LinkedList<KopioituvaPallo> annaPallot() {
            return pallot;
        }

        public LinkedList<KopioituvaPallo> annaPallotPoissa() {
            return pallotPoissa;
        }

        /**
         * Jättää näkyviin vain annettujen opiskelijoiden pallot; muut siirretään
         * piilossa olevien listaan.
         */
        //@ requires opiskelijat != null;
        //@ ensures ok() == true;
        public void opiskelijatRuudulle(Collection<Opiskelija> opiskelijat) {
            assert opiskelijat != null : "esiehto!";

            // Moves every ball to the hidden list first, then brings back those whose student is
            // the same object (==) as one in the given collection. The new visible order follows
            // pallotPoissa, so it can differ from the previous one.
            pallotPoissa.addAll(pallot);

            pallot.clear();
            assert pallot.size() == 0 : "muistivuoto!";

            for (KopioituvaPallo kp: pallotPoissa) {
                // If the same student appears twice in the collection, its ball is added twice to
                // pallot, and ok() then reports false.
                for (Opiskelija o: opiskelijat) {
                    if (kp.annaOpiskelija() == o){
                        pallot.add(kp);
                    }
                }
            }
            // Removes the returned balls from the hidden list so that each ball ends up in exactly
            // one list.
            for (KopioituvaPallo kp: pallot) {
                pallotPoissa.remove(kp);
            }
            assert ok() : "OpiskelijaSortSolu hajalla!";
            repaint();
        }

        /**
         * Poistaa kaikki pallot, sekä näkyvät että piilossa olevat
         */
        //@ ensures pallot.size() == 0 && pallotPoissa.size() == 0;
        //@ ensures ok() == true;
        public void poistaKopioituvatPallot(){
            // Hidden balls are dropped as well, so a later filter cannot bring any of them back.
            pallot.clear();
            pallotPoissa.clear();
            repaint();
            assert ok() : "OpiskelijaSortSolu hajalla!";
            assert pallot.size() == 0 && pallotPoissa.size() == 0 : "Pallojen tuhous bugaa!";
        }


        /**
         * Testaa, että jokainen näkyvä pallo esiintyy listoissa yhteensä
         * täsmälleen kerran.
         */
        public boolean ok() {
            // Checks only the balls in pallot; a ball that is duplicated only within pallotPoissa
            // is not detected. Empty lists give true.
            for (KopioituvaPallo kp : pallot) {
                int i = 0;
                for (KopioituvaPallo krp : pallot) {
                    if (krp == kp) {
                        i++;
                    }
                }
                for (KopioituvaPallo hp : pallotPoissa) {
                    if (hp == kp) {
                        i++;
                    }
                }
                if (i != 1) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Osa, josta valitaan järjestysperuste ja rajataan opiskelijoita
     *
     */
    private class Valintaosa extends JPanel {

        /**
         * Assigned by Hakukentta's constructor, so suodin stays null until a Hakukentta has been
         * built.
         */
        JComboBox combo;
        JTextField suodin;

        private class Hakukentta extends JPanel {

            //@ requires ilpo != null;
            public Hakukentta(Ilpo ilpo) {
                assert ilpo != null : "esiehto!";
                setLayout(new BorderLayout());
                add(new JLabel("Rajaa"), BorderLayout.WEST);
                suodin = new JTextField();
                // The filter listener gets the outer panel, which lets it call opiskelijatRuudulle
                // and annaHakukentta.
                suodin.addKeyListener(new OpiskelijaSortSoluSuodatus(ilpo, OpiskelijaSortSolu.this));
                add(suodin, BorderLayout.CENTER);
            }
        }

        //@ requires ilpo != null && oss != null;
        public Valintaosa(Ilpo ilpo, OpiskelijaSortSolu oss) {
            assert ilpo != null && oss != null : "esiehto!";
            // Holds SorttausPeruste items; choosing one goes to SortCombonKuuntelija with this
            // outer panel.
            combo = new JComboBox<SorttausPeruste>();
            combo.addActionListener(new SortCombonKuuntelija(ilpo, oss));
            setLayout(new GridLayout(1, 2));
            setBackground(Color.WHITE);
            add(combo);
            add(new Hakukentta(ilpo));
            // Must come after the Hakukentta is added, since disabloi uses suodin, which is null
            // before that.
            disabloi();
        }

        /**
         * Lisää Valintaosaan uuden järjestysperusteen
         *
         * @param kysymys
         */
        //@ requires kysymys != null;
        public void lisaaKysymys(Kysymys kysymys) {
            assert kysymys != null : "esiehto!";
            combo.addItem(makeComboObj(kysymys));
        }

        /** Activoi comboboxin
         *
         */
        public void aktivoiValikko(){
            combo.setEnabled(true);
        }

        /**
         * Aktivoi valikon ja hakukentän sekä suorittaa suodatuksen hakukentän sisällöllä
         */
        public void aktivoi() {
            combo.setEnabled(true);
            suodin.setEnabled(true);
            // Reruns the filter with the current text by calling the first key listener directly
            // with a null event. This relies on the filter listener being at index 0 and
            // tolerating a null event.
            suodin.getKeyListeners()[0].keyReleased(null);
        }

        public void disabloi() {
            combo.setEnabled(false);
            suodin.setEnabled(false);
            // A null text empties the field, so the next aktivoi filters with an empty string.
            suodin.setText(null);
        }

        private SorttausPeruste makeComboObj(Kysymys item) {
            assert item != null : "esiehto!";
            // Each question is wrapped as a SorttausPerusteRyhmiin sort criterion before it is
            // shown in the combo box.
            return new SorttausPerusteRyhmiin(item);
        }

        public String annaHakukentta() {
            return suodin.getText();
        }

        public void tyhjenna() {
            combo.removeAllItems();
            assert combo.getItemCount() == 0 : "Sortsolun valintaosa ei tyhjentynyt!";


        }
    }

    public OpiskelijaSortSolu(Ilpo ilpo) {
        assert ilpo != null : "esiehto!";
        // Starts empty and gets filled through addTulosRyhmaNakyma. The ilpo argument is only
        // passed on to the listeners, never stored here.
        tulosRyhmaNakymat = new LinkedList<TulosRyhmaNakyma>();
        setMinimumSize(new Dimension(460, 390));
        setPreferredSize(new Dimension(460, 390));
        this.setLayout(new BorderLayout());
        // Sortosa is built before Valintaosa, so the drawing area exists by the time the listeners
        // can reach this panel.
        this.sortosa = new Sortosa();
        valintaosa = new Valintaosa(ilpo, this);
        add(valintaosa, BorderLayout.NORTH);
        add(sortosa, BorderLayout.CENTER);
    }

    public Component annaSortOsa() {
        return sortosa;
    }

    public void asetaKysymysValikkoon(Kysymys kysymys) {
        assert kysymys != null : "esiehto!";
        valintaosa.lisaaKysymys(kysymys);
    }

    public void aktivoiKysymysvalikko() {
        valintaosa.aktivoiValikko();
    }

    public void aktivoi() {
        valintaosa.aktivoi();
    }

    public void disabloi() {
        valintaosa.disabloi();
    }

    /** Lisää Sortsoluun kopioidun opiskelijan
     *
     */
    public void lisaaOpiskelija(Opiskelija o) {
        assert o != null : "Ei voi olla opiskelija null!";
        // The new ball goes straight into the visible list, even when a filter is active, until
        // opiskelijatRuudulle runs again.
        KopioituvaPallo pallo = new KopioituvaPallo(o, this);
        sortosa.lisaaPallo(pallo);
    }

    /**
     * Lisää tulosalue-boksin sorttausalueelle
     */
    public void addTulosRyhmaNakyma(TulosRyhmaNakyma trn) {
        assert trn != null : "esiehto!";
        tulosRyhmaNakymat.add(trn);
    }

    public void poistaTulosRyhmaNakymat() {
        // Each view is destroyed before the collection is cleared, so no removed view is painted
        // or hit-tested afterwards.
        for (TulosRyhmaNakyma trn : tulosRyhmaNakymat) {
            trn.tuhoa();
        }
        tulosRyhmaNakymat.clear();
        assert tulosRyhmaNakymat.size() == 0;
    }

    /** Palauttaa kohdalla olevan näkyvän pallon tai null
     *
     * @param kohdeX
     * @param kohdeY
     */
    public KopioituvaPallo palloKohdalla(int kohdeX, int kohdeY) {
        return sortosa.palloKohdalla(kohdeX, kohdeY);
    }

    /**
     * Asettaa sortosalle pallon, joka piirretään siirrettävänä.
     *
     * @param pallo
     */
    public void asetaSiirtyvaPallo(Pallo pallo) {
        sortosa.asetaSiirtyvaPallo(pallo);
    }

    /**
     * Jättää näkyviin vain annettujen opiskelijoiden pallot.
     */
    public void opiskelijatRuudulle(Collection<Opiskelija> opiskelijat) {
        sortosa.opiskelijatRuudulle(opiskelijat);
    }

    /**
     * Antaa sortosan hakukentän tekstin
     *
     * @return
     */
    //@ ensures \result != null;
    public String annaHakukentta() {
        return valintaosa.annaHakukentta();
    }

    public void repaintSortOsa() {
        sortosa.repaint();
    }

    public LinkedList<KopioituvaPallo> annaPallot() {
        return sortosa.annaPallot();
    }

    public Collection<KopioituvaPallo> annaKaikkiPallot() {
        // Builds a new list with the visible balls first and then the hidden ones, so changing it
        // does not affect Sortosa's lists.
        LinkedList<KopioituvaPallo> kaikkiPallot = new LinkedList<KopioituvaPallo>(sortosa.annaPallot());
        kaikkiPallot.addAll(sortosa.annaPallotPoissa());
        return kaikkiPallot;
    }

    /**
     * Testaa, onko hiiren kohdalla mitään tuloalue-guin otsikkoa.
     *
     * @param kohdeX
     * @param kohdeY
     * @return
     */
    //@ requires tulosRyhmaNakymat != null && 0 <= tulosRyhmaNakymat.size();
    //@ ensures (\result != null) ==> tulosRyhmaNakymat.contains(\result);
    public TulosRyhmaNakyma tulosRyhmaKohdalla(int kohdeX, int kohdeY) {
        // Returns the first view whose header contains the point, or null when none does or the
        // collection is empty.
        for (TulosRyhmaNakyma trn : tulosRyhmaNakymat) {
            if (trn.onkoOtsikossa(kohdeX, kohdeY)) {
                return trn;
            }
        }
        return null;
    }

    /**
     * Asettaa Sortosan toolTipin; alueen oikealla puoliskolla se piirretään
     * kohdan vasemmalle puolelle
     *
     * @param toolTip
     * @param x:
     * koodinaatit, joiden viereltä tooltippi piirtyy
     * @param y:
     * koodinaatit, joiden viereltä tooltippi piirtyy
     */
    public void asetaToolTip(String toolTip, int x, int y) {
        // 230 is half of the 460 pixel width; e.g. x 300 puts the tooltip to the left of the point
        // so it stays inside the area.
        if (x > 230) {
            sortosa.asetaToolTip(toolTip, x, y, true);
        } else {
            sortosa.asetaToolTip(toolTip, x, y, false);
        }
    }

    /**
     * Tyhjentää toolTipin.
     */
    public void tyhjaaToolTip() {
        // An empty text makes paintComponent skip the tooltip; nothing is repainted here, so the
        // caller has to trigger a repaint.
        sortosa.asetaToolTip("", 0, 0, false);
    }
    /**
     * Poistaa sortosan pallot ja tyhjentää valintaosan valikon
     */
    public void tyhjenna() {
        // Clears the balls and the combo items, but the result group views and the filter text are
        // kept.
        sortosa.poistaKopioituvatPallot();
        valintaosa.tyhjenna();
    }
}
