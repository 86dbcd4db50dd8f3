package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Opiskelija;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Vastaa paneelin vapaatekstikentän tapahtumien käsittelystä.
 */

public class NoteEdit implements KeyListener {

    private Opiskelija opiskelija;

    public NoteEdit(Opiskelija o) {
        this.opiskelija = o;
    }

    /**
     * Ei käytössä.
     */
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Näppäimen vapautuksen yhteydessä tekstikentän sisältö välitetään
     * opiskelijan vapaatekstiksi ja ikkuna piirretään uudelleen.
     *
     * @param e
     *            Sisältää tyyppitiedot ja JTextArean, joka aiheutti tapahtuman.
     */
    public void keyReleased(KeyEvent e) {
        // The event source is assumed to be a JTextArea. The whole text replaces the free text
        // after every key release. The top-level window is then repainted so the change shows.
        opiskelija.muokkaaVapaatekstia((((JTextArea) e.getSource()).getText()));
        ((JComponent) e.getSource()).getTopLevelAncestor().repaint();
    }

    /**
     * Ei käytössä.
     */
    public void keyTyped(KeyEvent e) {
    }

}
