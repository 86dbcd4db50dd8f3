package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.view.KopioituvaPallo;
import fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu;
import fi.alrezo.cs.ilpo.view.Pallo;
import fi.alrezo.cs.ilpo.view.SiirtyvaPallo;
import fi.alrezo.cs.ilpo.view.TulosRyhmaNakyma;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.event.MouseInputListener;

/**
 * Kuuntelee 'opiskelijatila' paneelilla tapahtuvia hiiritapahtumia.
 * 
 */
public class OpiskelijaSortSoluMouseListener implements MouseInputListener,
        Serializable {

    private OpiskelijaSortSolu opiskelijaSortSolu;
    private Ilpo ilpo;
    private RyhmaSoluMouseListener ryhmaSoluKuuntelija;
    private Pallo siirrettavaPallo = null;
    /**
     * When true, the drag was handed over to the group cell listener, and drag and release events
     * are forwarded to it until release.
     */
    private boolean siirraDragRyhmaSoluun = false;
    // Alkukoordinaatit auttavat laskemaan oikean ympyrän siirron.
    private int oteX, oteY;

    /**
     * Alustaa kuuntelijan.
     * 
     * @param solu
     *            Paneeli, jonka tapahtumista alustettu kuuntelija on kiinnostunut.
     * @param ilpo
     *            Ilpo-ikkuna
     */
    public OpiskelijaSortSoluMouseListener(OpiskelijaSortSolu solu, Ilpo ilpo) {
        opiskelijaSortSolu = solu;
        this.ilpo = ilpo;
    }

    /**
     * Asettaa kuunneltavien ryhmäsolujen kuuntelijan.
     **/
    public void asetaRyhmaSoluKuuntelija(RyhmaSoluMouseListener ryhmaSoluKuuntelija) {
        this.ryhmaSoluKuuntelija = ryhmaSoluKuuntelija;
    }

    /**
     * Kun palloa vedellään, päivitetään sen koordinaatit ja
     * pyydetään panelia piirtämään se uudelleen.
     */
    public void mouseDragged(MouseEvent e) {        
        // After the handover, dragging in this cell no longer moves a ball here.
        if (siirraDragRyhmaSoluun){
            ryhmaSoluKuuntelija.mouseDragged(e);
        }else
            if (siirrettavaPallo != null && siirrettavaPallo.asetaXY(e.getX() - oteX, e.getY() - oteY)) {
                opiskelijaSortSolu.repaintSortOsa();
        }
    }

    /**
     * Kun kursori liikkuu tulosryhmän kohdalla, näyttää sen otsikon.
     */
    public void mouseMoved(MouseEvent e) {
    	TulosRyhmaNakyma trn = opiskelijaSortSolu.tulosRyhmaKohdalla(e.getX(), e.getY());
    	if (trn!=null){
    		opiskelijaSortSolu.asetaToolTip(trn.annaOtsikko(),e.getX(),e.getY());
    		opiskelijaSortSolu.repaint();
    	} else {
    		opiskelijaSortSolu.tyhjaaToolTip();
    		opiskelijaSortSolu.repaint();
    	}
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Kun hiiren nappi painetaan pallon kohdalla, lähetetään tapahtumasta
     * ilmoitus. Lisäksi luodaan ruudulle uusi siirrettävä pallo, jos
     * opiskelija ei ole lukittu.
     */
    public void mousePressed(MouseEvent e) {
        Pallo pallo = opiskelijaSortSolu.palloKohdalla(e.getX(), e.getY());
        // Klikkilyyta pallon kohdalle
        if (pallo != null) {
            // Listeners are notified of any button press on a ball, before checking which button
            // it was.
            pallo.ilmoitaKuuntelijoille(new ActionEvent(ilpo, 1, "", e.getWhen(), e.getModifiers()));

            // vasemmanpuoleinen, tavallinen klikin käsittely
            if (e.getButton() == MouseEvent.BUTTON1) {

                // Only unlocked students can be dragged. The dragged ball is a copy, and the
                // cursor is hidden until release.
                if (!pallo.annaOpiskelija().onkoLukittu()) {
                    oteX = e.getX() - pallo.annaX();
                    oteY = e.getY() - pallo.annaY();
                    siirrettavaPallo = new SiirtyvaPallo(pallo);
                    siirrettavaPallo.asetaSiirtyva(true);
                    opiskelijaSortSolu.asetaSiirtyvaPallo(siirrettavaPallo);
                    ilpo.piilotaKursori();
                }

            } else if (e.getButton() == MouseEvent.BUTTON3 &&
                    pallo.annaOpiskelija().onkoLukittu() &&
                    !pallo.annaOpiskelija().onkoRyhmalukko()) {
                pallo.annaOpiskelija().peruutaLukitus();
            }
            ilpo.repaint();
        } else {

            // yllä tarkasteltiin pallon klikkailua,
            // tässä ollaan tehty klikkaus tyhjän alueen päällä
            TulosRyhmaNakyma trn = opiskelijaSortSolu.tulosRyhmaKohdalla(e.getX(), e.getY());
            // Disabling and then re-enabling resets the panel's state, but it is enabled again
            // only if a course is loaded.
            opiskelijaSortSolu.disabloi();
            if (ilpo.annaKurssi() != null) {
                opiskelijaSortSolu.aktivoi();
            }
            // Tulosryhmänäkymä ei ole null, eli on painettu
            // nimialueen kohdalle, joten valitaan kaikki
            // ryhmän palloihin liittyvät opiskelijat
            if (trn != null) {
                Collection<KopioituvaPallo> pallot = trn.annaPallot();
                boolean eka = true;
                for (Iterator<KopioituvaPallo> iteraattori = pallot.iterator(); iteraattori.hasNext();) {
                    Pallo p = iteraattori.next();
                    Opiskelija o = p.annaOpiskelija();

                    // Ilman ctrl-näppäintä ensimmäinen korvaa valinnan,
                    // muut lisätään valittujen joukkoon.
                    if ((e.getModifiers() & InputEvent.CTRL_MASK) != InputEvent.CTRL_MASK
                            && eka) {
                        ilpo.asetaValittu(o);
                    } else {
                        ilpo.lisaaValittu(o);
                    }
                    
                    o.valitse();
                    eka = false;
                }
                ilpo.repaint();
            }
        }
    }

    /**
     * Kun hiiren nappi vapautetaan, veto välitetään ryhmäsolun kuuntelijalle
     * tai siirrettävä pallo poistetaan ruudulta.
     */
    public void mouseReleased(MouseEvent e) {
        if (siirraDragRyhmaSoluun){
            // Veto on siirtynyt ryhmäsolun puolelle.
            ryhmaSoluKuuntelija.mouseReleased(e);
            siirraDragRyhmaSoluun = false;
        } else
        if (siirrettavaPallo != null) {
            siirrettavaPallo.asetaSiirtyva(false);
            opiskelijaSortSolu.asetaSiirtyvaPallo(null);
            // The drag copy is destroyed and the offsets are set to -1 to mark that no drag is in
            // progress.
            siirrettavaPallo.tuhoa();
            siirrettavaPallo = null;
            oteX = -1;
            oteY = -1;
            opiskelijaSortSolu.repaintSortOsa();
            ilpo.naytaKursori();
        }
    }

    public Pallo annaSiirrettavaPallo() {
        return siirrettavaPallo;
    }

    public int annaOteX() {
        return oteX;
    }

    public int annaOteY() {
        return oteY;
    }

    /**
     * Lopettaa pallon siirron tässä solussa; jatkossa veto välitetään
     * ryhmäsolun kuuntelijalle.
     */
    public void siirraPalloRyhmaSoluun(){
        siirrettavaPallo = null;
        opiskelijaSortSolu.asetaSiirtyvaPallo(null);
        opiskelijaSortSolu.repaintSortOsa();
        oteX = -1;
        oteY = -1;
        siirraDragRyhmaSoluun = true;
    }
}
