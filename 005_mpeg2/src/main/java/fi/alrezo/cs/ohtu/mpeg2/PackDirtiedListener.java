package fi.alrezo.cs.ohtu.mpeg2;

/**
 * An interface for receiving notifications when a pack has been dirtied, i.e.,
 * some of its header data has been changed and needs to be written out again.
 */

public interface PackDirtiedListener {
    /**
     * Notifies of a dirty pack.
     *
     * @param pack
     *            the pack that has been dirtied
     */
    public void packDirtied(Pack pack);
}
