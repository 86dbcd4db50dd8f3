package fi.alrezo.cs.bombestman.game;

/**
 * One square of the game grid, where a bomber starts and stands.
 */
public class Tile {
}
