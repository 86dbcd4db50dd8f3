/*
 * Checks the unit step of each direction on the grid axes and the lookup from one letter to a
 * direction.
 */
package fi.alrezo.cs.bombestman.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DirectionTest {

    @Test
    public void stepsAndLetters() {
        assertEquals(1, Direction.RIGHT.getX());
        assertEquals(-1, Direction.LEFT.getX());
        assertEquals(1, Direction.DOWN.getY());
        assertEquals(-1, Direction.UP.getY());
        assertEquals(0, Direction.UP.getX());
        // The lookup works for a lower- and an upper-case letter, and an unknown letter gives
        // null.
        assertEquals(Direction.LEFT, Direction.getDir("l"));
        assertEquals(Direction.UP, Direction.getDir("U"));
        assertNull(Direction.getDir("x"));
    }
}
