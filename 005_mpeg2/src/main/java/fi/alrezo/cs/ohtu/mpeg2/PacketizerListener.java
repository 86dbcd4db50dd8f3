package fi.alrezo.cs.ohtu.mpeg2;

/**
 * Interface to be implemented by an object interested in events from an
 * audio/video packetizer.
 */

public interface PacketizerListener {
    /**
     * Called by a packetizer each time new data is available for packetizing,
     * or a previously unmuxable packet has become muxable.
     *
     * @param packetizer
     *            the packetizer that has data available
     */
    public void packetDataAvail(AVPacketizer packetizer);
}
