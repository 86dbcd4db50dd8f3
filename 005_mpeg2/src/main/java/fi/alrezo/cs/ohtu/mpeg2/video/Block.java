/*
 * Declares one operation: writing a block's bits to a BitOutputStream.
 */
package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;

public interface Block {
    public void writeTo(BitOutputStream stream) throws IOException;
}
