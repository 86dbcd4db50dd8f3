/*
 * Pallo that, after the base class handles a state change of the student, also repaints the
 * component given at construction.
 */
package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Opiskelija;

import java.awt.Component;

public class KopioituvaPallo extends Pallo {
	
	private Component component;
	
	public KopioituvaPallo(Opiskelija opiskelija, Component component) {
		super(opiskelija);
		this.component = component;
	}
	
	public void opiskelijanTilaMuuttunut (Opiskelija o) {
		super.opiskelijanTilaMuuttunut(o);
		component.repaint();
	}

}
