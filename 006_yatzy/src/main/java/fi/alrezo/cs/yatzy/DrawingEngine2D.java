/*
 * A GameObject whose update, paint and resetAll all do nothing.
 */
package fi.alrezo.cs.yatzy;

public class DrawingEngine2D implements GameObject {

	public void update(float deltaTime) {
	}

	public void paint(float deltaTime) {

	}

	public void resetAll() {
	}
}
