package fi.alrezo.cs.ohtu.mpeg2.audio;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;

/**
 * An (encoded) frame which can be written into a {@link BitOutputStream}. A frame is
 * the smallest unit of sound that can be encoded.
 */
public interface AudioFrame {
    
    /**
     * Returns the duration of this audio frame in seconds.
     * @return the duration of this audio frame in seconds
     */
    public double getDuration();
    
    /**
     * Writes this frame to the given stream.
     * @param output the stream for writing the encoded audio frame
     */
    public void writeTo(BitOutputStream output) throws IOException;
}
