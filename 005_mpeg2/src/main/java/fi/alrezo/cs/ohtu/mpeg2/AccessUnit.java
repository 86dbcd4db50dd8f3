package fi.alrezo.cs.ohtu.mpeg2;

/**
 * An immutable coded picture or an audio frame.
 */
public class AccessUnit {

    private final long pts;
    private final long dts;
    private final byte[] data;
    private final boolean discont;

    /**
     * Constructs an AccessUnit that may start a new coded data
     * stream not in continuation with the previous access units.
     *
     * @param pts the presentation timestamp of the first picture in the data
     * @param dts the decoding timestamp of the first picture in the data
     * @param data a binary copy of the data is made
     * @param discont discontinuous, i.e. not in continuation with the
     *               previous access units
     */
    public AccessUnit(long pts, long dts, byte[] data, boolean discont) {
        this.pts = pts;
        this.dts = dts;
        // Cloning keeps the unit unchanged when the caller reuses its buffer; byteAt and getLength
        // then stay consistent.
        this.data = data.clone();
        this.discont = discont;
    }

    /**
     * Constructs a continuous AccessUnit, whose data is in continuation
     * with the previous access units.
     *
     * @param pts the presentation timestamp of the first picture in the data
     * @param dts the decoding timestamp of the first picture in the data
     * @param data a binary copy of the data is made
     */
    public AccessUnit(long pts, long dts, byte[] data) {
        this(pts, dts, data, false);
    }

    /**
     * @return discontinuous, i.e. not in continuation with the previous
     *         access units
     */
    public boolean isDiscontinuous() {
        return discont;
    }

    /**
     * @return the presentation timestamp of the first picture in the data
     */
    public long getPts() {
        return pts;
    }

    /**
     * @return the decoding timestamp of the first picture in the data
     */
    public long getDts() {
        return dts;
    }

    /**
     * @return the length of the data in bytes
     */
    public int getLength() {
        return data.length;
    }

    /**
     * @param i the byte index
     * @return the i:th byte of the data
     */
    public byte byteAt(int i) {
        return data[i];
    }
}
