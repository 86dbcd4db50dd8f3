/*
 * Handles mouse and key input on the group cell, where student balls, staff boxes and groups are
 * dragged, dropped and renamed. A drag spans three calls: mousePressed or mouseEntered picks the
 * carried item and records the grab offset in oteX/oteY, mouseDragged moves it, and mouseReleased
 * drops it, creating, filling or linking groups before clearing the state. korjausX/korjausY hold
 * a shift for drags that began in another component, and are added to event coordinates until
 * release. Old groups sit in a list whose last element counts as topmost, so hit tests scan it
 * backwards and a hit group is moved to the end. Name editing starts with a click and is fed by
 * keyReleased.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.IlmoRyhma;
import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.IlpoRyhma;
import fi.alrezo.cs.ilpo.view.IsoHKBoxi;
import fi.alrezo.cs.ilpo.view.NakymaRyhma;
import fi.alrezo.cs.ilpo.view.NakymaUusiRyhma;
import fi.alrezo.cs.ilpo.view.NakymaVanhaRyhma;
import fi.alrezo.cs.ilpo.view.PieniHKBoxi;
import fi.alrezo.cs.ilpo.view.RyhmaSolu;
import fi.alrezo.cs.ilpo.view.SiirtyvaPallo;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.LinkedList;

import javax.swing.event.MouseInputListener;

public class RyhmaSoluMouseListener implements MouseInputListener, KeyListener, Serializable {

    private RyhmaSolu ryhmaSolu;
    private Ilpo ilpo;
    private OpiskelijaSortSoluMouseListener opiskelijaSortSoluKuuntelija;
    /**
     * Group being dragged, either the new-group template or an old group; null when no group drag
     * is in progress.
     */
    private NakymaRyhma siirtyvaRyhma;
    /**
     * Student ball being dragged, whether lifted from a group here or received from the sort cell
     * in mouseEntered.
     */
    private SiirtyvaPallo siirtyvaPallo;
    /**
     * Staff box being dragged, taken from a group or from a large staff box the pointer entered.
     */
    private PieniHKBoxi siirtyvaHKBoxi;
    /**
     * Shift added to event coordinates while carrying an item that came from another component;
     * zero for drags that start here, and reset on release.
     */
    private int korjausX = 0;
    private int korjausY = 0;
    /**
     * Group whose name is being edited; keyReleased types into it until Enter or the next press.
     */
    private NakymaVanhaRyhma nimieditoitavaRyhma;
    /**
     * Grab offset: pointer position minus the carried item's top-left, so the item keeps its place
     * under the pointer; set to -1 on release.
     */
    private int oteX;
    private int oteY;

    public RyhmaSoluMouseListener(RyhmaSolu ryhmaSolu, Ilpo ilpo, OpiskelijaSortSoluMouseListener opiskelijaSortSoluKuuntelija) {
        this.ryhmaSolu = ryhmaSolu;
        this.ilpo = ilpo;
        this.opiskelijaSortSoluKuuntelija = opiskelijaSortSoluKuuntelija;
        // Registers this listener with the sort cell listener; mouseEntered later asks that
        // listener for the ball it is carrying.
        opiskelijaSortSoluKuuntelija.asetaRyhmaSoluKuuntelija(this);
    }

    /**
     * A group drag takes precedence over ball and box drags, and the cell is repainted only when
     * asetaXY returns true.
     */
    public void mouseDragged(MouseEvent e) {
        if (siirtyvaRyhma != null) {
            if (siirtyvaRyhma.asetaXY(tarkistaNakymaRyhmaX(e.getX()), tarkistaNakymaRyhmaY(e.getY()))) {
                ryhmaSolu.repaint();
            }
        } else if (siirtyvaPallo != null || siirtyvaHKBoxi != null) {
            /* Korotetaan kohdalla oleva ryhmä esiin päällimmäiseksi */
            boolean paallimmainenLoydetty = false;
            LinkedList<NakymaVanhaRyhma> ryhmat = ryhmaSolu.annaVanhatRyhmat();
            // Scans from the end because the last element counts as topmost; the flag stops the
            // scan at the first hit, so only one group is raised per event.
            for (int i = ryhmat.size() - 1; i >= 0 && !paallimmainenLoydetty; i--) {
                NakymaVanhaRyhma ryhma = ryhmat.get(i);
                if (ryhma.onkoAlueella(e.getX() + korjausX, e.getY() + korjausY)) {
                    paallimmainenLoydetty = true;
                    ryhmat.remove(i);
                    ryhmat.add(ryhma);
                }
            }
            if (siirtyvaPallo != null) {
                // Example: oteX 10, korjausX 0 and pointer x 50 put the ball at x 40, keeping the
                // grab point under the pointer.
                if (siirtyvaPallo.asetaXY(e.getX() - oteX + korjausX, e.getY() - oteY + korjausY)) {
                    ryhmaSolu.repaint();
                }
            } else if (siirtyvaHKBoxi != null) {
                if (siirtyvaHKBoxi.asetaXY(e.getX() - oteX + korjausX, e.getY() - oteY + korjausY)) {
                    ryhmaSolu.repaint();
                }
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Swing delivers the click after press and release, so the press has already ended any earlier
     * editing; the topmost group whose name area is hit starts editing, and focus is requested so
     * keyReleased receives the typing.
     */
    public void mouseClicked(MouseEvent e) {
        boolean paallimmainenLoydetty = false;
        LinkedList<NakymaVanhaRyhma> ryhmat = ryhmaSolu.annaVanhatRyhmat();
        for (int i = ryhmat.size() - 1; i >= 0 && !paallimmainenLoydetty; i--) {
            NakymaVanhaRyhma ryhma = ryhmat.get(i);
            if (ryhma.onkoNimenmuokkausalueella(e.getX(), e.getY())) {
                nimieditoitavaRyhma = ryhma;
                ryhma.asetaNimieditointi(true);
                paallimmainenLoydetty = true;
                ryhmaSolu.requestFocusInWindow();
            }
        }
    }

    /**
     * Entering the cell is how drags from outside continue here: from a large staff box, or with a
     * ball the sort cell listener is still carrying.
     */
    public void mouseEntered(MouseEvent e) {
        if (e.getSource() instanceof IsoHKBoxi) {
            IsoHKBoxi isoHK = (IsoHKBoxi) e.getSource();
            siirtyvaHKBoxi = isoHK.annaPieniHKBoxi();

            siirtyvaHKBoxi.asetaSiirtyva(true);
            // The grab point is the box centre, since the box was not under the pointer before
            // this event.
            oteX = siirtyvaHKBoxi.annaLeveys() / 2;
            oteY = siirtyvaHKBoxi.annaKorkeus() / 2;

            // The box starts at x 0 and the pointer's y in the main window; korjausX/Y are added
            // to later event coordinates so the box moves with the pointer from that start.
            Point point = ilpo.getMousePosition();
            korjausX = 0 - e.getX();
            korjausY = 0 + (int) point.getY();
            siirtyvaHKBoxi.asetaXY(0, (int) point.getY());
            ryhmaSolu.asetaSiirtyvaHKBoxi(siirtyvaHKBoxi);
        } else {

            // Any other entry checks whether the sort cell listener holds a ball; if so its grab
            // offset is copied and siirraPalloRyhmaSoluun hands the ball over before this listener
            // carries it.
            SiirtyvaPallo saapuvaPallo = (SiirtyvaPallo) opiskelijaSortSoluKuuntelija.annaSiirrettavaPallo();
            if (saapuvaPallo != null) {
                oteX = opiskelijaSortSoluKuuntelija.annaOteX();
                oteY = opiskelijaSortSoluKuuntelija.annaOteY();
                opiskelijaSortSoluKuuntelija.siirraPalloRyhmaSoluun();

                siirtyvaPallo = saapuvaPallo;

                siirtyvaPallo.asetaXY(e.getX() - oteX - saapuvaPallo.annaX(), e.getY() - oteY - saapuvaPallo.annaY());
                ryhmaSolu.asetaSiirtyvaPallo(siirtyvaPallo);

                // The shift is read from the ball after it was repositioned, and is added to event
                // coordinates for the rest of the drag.
                korjausX = saapuvaPallo.annaX();
                korjausY = saapuvaPallo.annaY();
            }


        }

    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * A press first ends name editing, then hits either the template, where only its move area
     * starts a drag, or the topmost old group, which is raised and then handled by the area hit:
     * ball, close, lock, staff or move area, tested in that order.
     */
    public void mousePressed(MouseEvent e) {
        if (nimieditoitavaRyhma != null) {
            nimieditoitavaRyhma.asetaNimieditointi(false);
            nimieditoitavaRyhma = null;
            ryhmaSolu.repaint();
        }
        /* Korotetaan painettu ryhmä esiin päällimmäiseksi */
        boolean paallimmainenLoydetty = false;

        if (ryhmaSolu.annaUusiRyhma().onkoAlueella(e.getX(), e.getY())) {
            paallimmainenLoydetty = true;
            if (ryhmaSolu.annaUusiRyhma().onkoSiirtoalueella(e.getX(), e.getY())) {
                siirtyvaRyhma = ryhmaSolu.annaUusiRyhma();
                siirtyvaRyhma.asetaSiirtyva(true);
                oteX = e.getX() - siirtyvaRyhma.annaX();
                oteY = e.getY() - siirtyvaRyhma.annaY();
                ryhmaSolu.repaint();
            }
        } else {
            LinkedList<NakymaVanhaRyhma> ryhmat = ryhmaSolu.annaVanhatRyhmat();
            for (int i = ryhmat.size() - 1; i >= 0 && !paallimmainenLoydetty; i--) {
                NakymaVanhaRyhma ryhma = ryhmat.get(i);
                if (ryhma.onkoAlueella(e.getX(), e.getY())) {
                    paallimmainenLoydetty = true;
                    ryhmat.remove(i);
                    ryhmat.add(ryhma);
                    SiirtyvaPallo pallo = ryhma.annaKohdallaOlevaPallo(e.getX(), e.getY());
                    if (pallo != null) {
                        // Valitaan opiskelija, jos hiiren kohdalla oli pallo
                        pallo.ilmoitaKuuntelijoille(new ActionEvent(ilpo, 1, "ValitsePallo", e.getWhen(), e.getModifiers()));
                        // Left button lifts the ball only if poistaPallo succeeds, and hides the
                        // cursor until release.
                        if (e.getButton() == MouseEvent.BUTTON1) {
                            if (ryhma.poistaPallo(pallo)) {
                                siirtyvaPallo = pallo;
                                pallo.asetaSiirtyva(true);
                                // The offset is taken against the ball's absolute place, group
                                // position plus relative position: group x 100, ball relative x 30
                                // and press x 140 give oteX 10 and ball x 130.
                                oteX = e.getX() - (ryhma.annaX() + pallo.annaSuhteellinenX());
                                oteY = e.getY() - (ryhma.annaY() + pallo.annaSuhteellinenY());
                                pallo.asetaXY(e.getX() - oteX, e.getY() - oteY);
                                ryhmaSolu.asetaSiirtyvaPallo(pallo);
                                ilpo.piilotaKursori();

                            }
                        } else if (e.getButton() == MouseEvent.BUTTON3) {
                            // Right button toggles the student's lock: an unlocked student gets a
                            // lock to this group, a locked one has its lock cancelled.
                            if (!pallo.annaOpiskelija().onkoLukittu()) {
                                pallo.annaOpiskelija().teeOmalukko(ryhma.annaIlpoRyhma());
                            } else {
                                pallo.annaOpiskelija().peruutaLukitus();
                            }
                        }
                    } else {
                        // A group is closed only when its IlpoRyhma allows removal; it leaves the
                        // course if one is loaded, is unlinked from its staff box both ways,
                        // leaves the list and is destroyed, and the set flag ends the scan after
                        // the removal.
                        if (ryhma.onkoSulkualueella(e.getX(), e.getY())) {
                            if (ryhma.annaIlpoRyhma().voidaankoPoistaa()) {
                                if (ilpo.annaKurssi() != null) {
                                    ilpo.annaKurssi().poistaIlpoRyhma(ryhma.annaIlpoRyhma());
                                }
                                ryhma.annaIlpoRyhma().poistaIlmoRyhma();
                                if (ryhma.annaHKBoxi() != null) {
                                    ryhma.annaHKBoxi().asetaIlpoRyhma(null);
                                }
                                ryhma.poistaHKBoxi();
                                ryhmat.remove(ryhma);
                                ryhma.tuhoa();
                                ilpo.repaint();
                            }
                        } else if (ryhma.onkoRyhmalukkoalueella(e.getX(), e.getY())) {
                            // The lock area toggles the group lock and refreshes the group image.
                            if (ryhma.annaIlpoRyhma().onkoLukittu()) {
                                ryhma.annaIlpoRyhma().avaa();
                            } else {
                                ryhma.annaIlpoRyhma().lukitse();
                            }
                            ryhma.paivitaKuva();
                        } else if (ryhma.onkoHenkilokuntaalueella(e.getX(), e.getY()) && ryhma.annaHKBoxi() != null) {
                            siirtyvaHKBoxi = ryhma.annaHKBoxi();
                            siirtyvaHKBoxi.asetaSiirtyva(true);
                            ryhma.annaIlpoRyhma().poistaIlmoRyhma();
                            ryhma.poistaHKBoxi();
                            // The box sits at offset (5, 123) inside the group: with the group at
                            // (100, 200) and a press at (110, 330), oteX 5 and oteY 7 place the
                            // box at (105, 323).
                            oteX = e.getX() - (ryhma.annaX() + 5);
                            oteY = e.getY() - (ryhma.annaY() + 123);
                            siirtyvaHKBoxi.asetaXY(e.getX() - oteX, e.getY() - oteY);
                            ryhmaSolu.asetaSiirtyvaHKBoxi(siirtyvaHKBoxi);
                        } else if (ryhma.onkoSiirtoalueella(e.getX(), e.getY())) {
                            siirtyvaRyhma = ryhma;
                            siirtyvaRyhma.asetaSiirtyva(true);
                            oteX = e.getX() - ryhma.annaX();
                            oteY = e.getY() - ryhma.annaY();
                        }
                    }
                    ryhmaSolu.repaint();
                }
            }
        }
    }

    /**
     * Finishes whichever drag is active, checking group, then ball, then staff box, and clears the
     * offset and shift afterwards.
     */
    public void mouseReleased(MouseEvent e) {
        if (siirtyvaRyhma != null) {
            if (siirtyvaRyhma instanceof NakymaVanhaRyhma) {
                // The old group settles at the clamped drop position.
                siirtyvaRyhma.asetaXY(tarkistaNakymaRyhmaX(e.getX()), tarkistaNakymaRyhmaY(e.getY()));
                siirtyvaRyhma.asetaSiirtyva(false);
            } else {
                if (siirtyvaRyhma instanceof NakymaUusiRyhma) {
                    NakymaUusiRyhma siirrettyRyhma = (NakymaUusiRyhma) siirtyvaRyhma;
                    // Dropping the template creates a group at the drop position only if a course
                    // is loaded; the template returns to its fixed place either way.
                    if (ilpo.annaKurssi() != null) {
                        IlpoRyhma luotuIlpoRyhma = new IlpoRyhma();
                        ilpo.annaKurssi().lisaaIlpoRyhma(luotuIlpoRyhma);
                        NakymaVanhaRyhma luotuNakymaRyhma = new NakymaVanhaRyhma(luotuIlpoRyhma, tarkistaNakymaRyhmaX(e.getX()), tarkistaNakymaRyhmaY(e.getY()));
                        ryhmaSolu.lisaaVanhaRyhma(luotuNakymaRyhma);
                    }
                    siirrettyRyhma.palautaPaikalleen();
                    siirtyvaRyhma.asetaSiirtyva(false);
                }
            }
            siirtyvaRyhma = null;
            ryhmaSolu.repaint();
        } else if (siirtyvaPallo != null) {
            if (siirtyvaPallo instanceof SiirtyvaPallo) {
                siirtyvaPallo.asetaSiirtyva(false);
                ryhmaSolu.asetaSiirtyvaPallo(null);
                // Drop tests use event coordinates plus korjausX/Y, the same shift used while
                // dragging.
                ilpo.naytaKursori();
                /* Onko pallo pudotettu uuden ryhmän alueelle?*/
                if (ryhmaSolu.annaUusiRyhma().onkoAlueella(e.getX() + korjausX, e.getY() + korjausY)) {
                    /* Luo uusi ryhmä, lisää opiskelija ja vie pallo siihen. */
                    IlpoRyhma luotuIlpoRyhma = new IlpoRyhma();
                    ilpo.annaKurssi().lisaaIlpoRyhma(luotuIlpoRyhma);
                    // The new group is placed over the template, receives the ball at the drop
                    // point relative to the group along with the student, then is animated beside
                    // the template.
                    NakymaVanhaRyhma luotuNakymaRyhma = new NakymaVanhaRyhma(luotuIlpoRyhma, ryhmaSolu.annaUusiRyhma().annaX(), ryhmaSolu.annaUusiRyhma().annaY());
                    ryhmaSolu.lisaaVanhaRyhma(luotuNakymaRyhma);
                    siirtyvaPallo.asetaSuhteellinenXY(e.getX() - luotuNakymaRyhma.annaX() - oteX + korjausX, e.getY() - luotuNakymaRyhma.annaY() - oteY + korjausY);
                    luotuNakymaRyhma.lisaaPallo(siirtyvaPallo);
                    luotuNakymaRyhma.annaIlpoRyhma().lisaaOpiskelija(siirtyvaPallo.annaOpiskelija());
                    siirtyvaPallo.asetaNakymaRyhma(luotuNakymaRyhma);
                    // Target x is template x + width + 20 + (groups % 10) * 20 and y is template y
                    // - height - 20 + the same step, counting the group just added; template at
                    // (10, 400), size 150 by 100 and 3 groups give (240, 340), so groups step
                    // diagonally and wrap after ten.
                    ilpo.annaAnimaatioSaie().aloitaKomponentinSiirto(ryhmaSolu, luotuNakymaRyhma,
                            ryhmaSolu.annaUusiRyhma().annaX() + ryhmaSolu.annaUusiRyhma().annaLeveys() + 20 + ryhmaSolu.annaVanhatRyhmat().size() % 10 * 20,
                            ryhmaSolu.annaUusiRyhma().annaY() - ryhmaSolu.annaUusiRyhma().annaKorkeus() - 20 + ryhmaSolu.annaVanhatRyhmat().size() % 10 * 20, 100);
                } else {
                    /* Onko pudotettu jonkin ryhmän alueelle? */
                    boolean paallimmainenLoydetty = false;
                    LinkedList<NakymaVanhaRyhma> ryhmat = ryhmaSolu.annaVanhatRyhmat();
                    // The topmost group under the drop keeps the ball only if its IlpoRyhma
                    // accepts the student; a refused ball, or one dropped on no group, is
                    // destroyed.
                    for (int i = ryhmat.size() - 1; i >= 0 && !paallimmainenLoydetty; i--) {
                        NakymaVanhaRyhma ryhma = ryhmat.get(i);
                        if (ryhma.onkoAlueella(e.getX() + korjausX, e.getY() + korjausY)) {
                            siirtyvaPallo.asetaSuhteellinenXY(e.getX() - ryhma.annaX() - oteX + korjausX, e.getY() - ryhma.annaY() - oteY + korjausY);
                            if (ryhma.annaIlpoRyhma().lisaaOpiskelija(siirtyvaPallo.annaOpiskelija())) {
                                ryhma.lisaaPallo(siirtyvaPallo);
                                siirtyvaPallo.asetaNakymaRyhma(ryhma);
                                ryhma.paivitaKuva();
                                ilpo.repaint();
                            } else {
                                siirtyvaPallo.tuhoa();
                            }
                            paallimmainenLoydetty = true;
                        }
                    }
                    /* Palloa ei ole pudotettu minkään ryhmän alueelle. */
                    if (!paallimmainenLoydetty) {
                        siirtyvaPallo.tuhoa();
                    }
                }
            }
            siirtyvaPallo = null;
            ryhmaSolu.repaint();
        } else if (siirtyvaHKBoxi != null) {
            // A box dropped outside the template goes to the topmost group under it; a box that
            // group already had is unlinked before being replaced, and the break ends the scan at
            // the first hit.
            if (!ryhmaSolu.annaUusiRyhma().onkoAlueella(e.getX() + korjausX, e.getY() + korjausY)) {
                boolean paallimmainenLoydetty = false;
                LinkedList<NakymaVanhaRyhma> ryhmat = ryhmaSolu.annaVanhatRyhmat();
                for (int i = ryhmat.size() - 1; i >= 0 && !paallimmainenLoydetty; i--) {
                    NakymaVanhaRyhma ryhma = ryhmat.get(i);
                    if (ryhma.onkoAlueella(e.getX() + korjausX, e.getY() + korjausY)) {
                        if (ryhma.annaHKBoxi() != null) {
                            ryhma.annaHKBoxi().asetaIlpoRyhma(null);
                        }
                        ryhma.asetaHKBoxi(siirtyvaHKBoxi);

                        IlpoRyhma ilpoRyhma = ryhma.annaIlpoRyhma();
                        IlmoRyhma ilmoRyhma = siirtyvaHKBoxi.annaIlmoRyhma();
                        ilpoRyhma.asetaIlmoRyhma(ilmoRyhma);
                        ryhmaSolu.asetaSiirtyvaHKBoxi(null);
                        paallimmainenLoydetty = true;
                        siirtyvaHKBoxi.asetaIlpoRyhma(ilpoRyhma);
                        ilpo.repaint();
                        break;
                    }
                }
                // Dropped on no group, the box is left unlinked.
                if (!paallimmainenLoydetty) {
                    siirtyvaHKBoxi.asetaIlpoRyhma(null);
                    ilpo.repaint();
                }
            } else {
                // Dropped on the template, the box gets a new group, placed and animated as for a
                // ball drop, and is linked to it both ways.
                IlpoRyhma luotuIlpoRyhma = new IlpoRyhma();
                ilpo.annaKurssi().lisaaIlpoRyhma(luotuIlpoRyhma);
                NakymaVanhaRyhma luotuNakymaRyhma = new NakymaVanhaRyhma(luotuIlpoRyhma, ryhmaSolu.annaUusiRyhma().annaX(), ryhmaSolu.annaUusiRyhma().annaY());
                ryhmaSolu.lisaaVanhaRyhma(luotuNakymaRyhma);
                luotuNakymaRyhma.asetaHKBoxi(siirtyvaHKBoxi);
                luotuIlpoRyhma.asetaIlmoRyhma(siirtyvaHKBoxi.annaIlmoRyhma());
                ryhmaSolu.asetaSiirtyvaHKBoxi(null);
                ilpo.annaAnimaatioSaie().aloitaKomponentinSiirto(ryhmaSolu, luotuNakymaRyhma,
                        ryhmaSolu.annaUusiRyhma().annaX() + ryhmaSolu.annaUusiRyhma().annaLeveys() + 20 + ryhmaSolu.annaVanhatRyhmat().size() % 10 * 20,
                        ryhmaSolu.annaUusiRyhma().annaY() - ryhmaSolu.annaUusiRyhma().annaKorkeus() - 20 + ryhmaSolu.annaVanhatRyhmat().size() % 10 * 20, 100);
                siirtyvaHKBoxi.asetaIlpoRyhma(luotuIlpoRyhma);
            }

            siirtyvaHKBoxi.asetaSiirtyva(false);
            siirtyvaHKBoxi = null;
            ryhmaSolu.asetaSiirtyvaHKBoxi(null);
            ryhmaSolu.repaint();
        }
        // Cleared after every release so the next drag starts with its own offset and no shift
        // from this one.
        oteX = -1;
        oteY = -1;
        korjausX = 0;
        korjausY = 0;
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Acts only while a name is being edited, which needs the focus requested in mouseClicked;
     * action keys such as arrows are ignored, and the cell is repainted after any key while
     * editing.
     */
    public void keyReleased(KeyEvent e) {
        if (nimieditoitavaRyhma != null) {
            // Backspace removes one character, never below the empty string; Enter ends editing;
            // Shift alone, and any key without a character, adds nothing.
            if (!e.isActionKey()) {
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    // Backspace on "Ab" leaves "A"; on an empty name the end index max(-1, 0) is
                    // 0.
                    nimieditoitavaRyhma.asetaNimi(nimieditoitavaRyhma.annaNimi().substring(0, Math.max(nimieditoitavaRyhma.annaNimi().length() - 1, 0)));
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    nimieditoitavaRyhma.asetaNimieditointi(false);
                    nimieditoitavaRyhma = null;
                } else if (e.getKeyCode() != KeyEvent.VK_SHIFT && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
                    nimieditoitavaRyhma.asetaNimi(nimieditoitavaRyhma.annaNimi() + e.getKeyChar());
                }
            }
            ryhmaSolu.repaint();
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Clamps the dragged group's left edge, pointer x minus grab offset, to 0 up to cell width
     * minus group width: with cell 800, group 200 and oteX 20, x 10 gives 0, x 500 gives 480 and x
     * 1000 gives 600.
     */
    private int tarkistaNakymaRyhmaX(int x) {
        if (x - oteX > 0) {
            if (x - oteX < ryhmaSolu.annaLeveys() - siirtyvaRyhma.annaLeveys()) {
                return x - oteX;
            } else {
                return ryhmaSolu.annaLeveys() - siirtyvaRyhma.annaLeveys();
            }
        }
        return 0;
    }

    /**
     * Same clamp for the top edge, using the cell and group heights.
     */
    private int tarkistaNakymaRyhmaY(int y) {
        if (y - oteY > 0) {
            if (y - oteY < ryhmaSolu.annaKorkeus() - siirtyvaRyhma.annaKorkeus()) {
                return y - oteY;
            } else {
                return ryhmaSolu.annaKorkeus() - siirtyvaRyhma.annaKorkeus();
            }
        }
        return 0;
    }
}
