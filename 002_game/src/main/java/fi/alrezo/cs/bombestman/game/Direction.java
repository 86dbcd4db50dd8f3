/*
 * Four grid directions, each giving a one-step offset as x and y, with y growing downward, since
 * DOWN gives +1 and UP gives -1.
 */
package fi.alrezo.cs.bombestman.game;

public enum Direction {

    RIGHT, DOWN, LEFT, UP;

    /**
     * Horizontal step: RIGHT gives 1, LEFT gives -1, and DOWN and UP give 0.
     */
    public int getX() {
        if (this == RIGHT) {
            return 1;
        } else if (this == LEFT) {
            return -1;
        }
        return 0;
    }

    public int getY() {
        if (this == DOWN) {
            return 1;
        } else if (this == UP) {
            return -1;
        }
        return 0;
    }

    // Maps a one-letter command (r, d, l, u) to a direction; null if unknown.
    static Direction getDir(String letter) {
        // Matching ignores case, so "R" also yields RIGHT; the letter must not be null, since
        // equalsIgnoreCase is called on it.
        if (letter.equalsIgnoreCase("r")) {
            return RIGHT;
        }
        if (letter.equalsIgnoreCase("d")) {
            return DOWN;
        }
        if (letter.equalsIgnoreCase("l")) {
            return LEFT;
        }
        if (letter.equalsIgnoreCase("u")) {
            return UP;
        }
        return null;
    }
}
