/*
 * Contract for game objects: update and paint take a time delta, and resetAll takes no argument.
 */
package fi.alrezo.cs.yatzy;

public interface GameObject {

	public void update(float deltaTime);

	public void paint(float deltaTime);

	public void resetAll();
}
