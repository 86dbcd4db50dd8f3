package fi.alrezo.cs.ohtu.mpeg2;

import java.io.IOException;

/**
 * Notified just before a PESPacket is reset back to its template state.
 */
public interface PESPacketAboutToResetListener {

  /**
   * Runs while the packet still holds its old contents; an IOException becomes an
   * IllegalStateException in reset.
   */
  public void aboutToReset(PESPacket packet) throws IOException;
}
