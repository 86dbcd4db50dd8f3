/*
 * Swing action bound to one student: when fired, it changes the selection held by Ilpo and then
 * marks the student selected.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.Opiskelija;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Luokka valitsePallo
 * 
 * 
 * Valitsee pallon.
 */

public class ValitsePallo extends AbstractAction {

    private Opiskelija opiskelija;

    public ValitsePallo(Opiskelija opiskelija) {
        this.opiskelija = opiskelija;
    }

    public void actionPerformed(ActionEvent e) {
        // The event source must be the Ilpo instance, otherwise the cast throws
        // ClassCastException.
        Ilpo ilpo = (Ilpo) e.getSource();

        // CTRL pohjassa lisää valintaan, muuten valinta korvataan

        if ((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK)
            ilpo.lisaaValittu(opiskelija);
        else {
            ilpo.asetaValittu(opiskelija);
        }
        opiskelija.valitse();

    }
}
