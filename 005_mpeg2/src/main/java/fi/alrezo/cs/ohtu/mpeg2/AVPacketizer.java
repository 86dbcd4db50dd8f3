/*
 * Queues access units and cuts them into audio/video PES packets no larger than a requested size,
 * splitting a unit across packets when needed. Producers call write, flush and close, which add to
 * the queue or mark its end and notify the listener. The multiplexer asks isMuxable with the
 * current clock and then calls packetize, which copies queued bytes into a new packet and records
 * them in a DecoderBuffer model, so later isMuxable calls can tell whether the decoder has room. A
 * packet gets the timestamps of the first unit that starts in it, shifted by the timebase offset.
 * Subclasses may reserve and write a payload prefix and choose which units must start a packet.
 */
package fi.alrezo.cs.ohtu.mpeg2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AVPacketizer {

    public static enum State {
        WAITING,
        READY,
        FINISHED
    }

    /**
     * Clock ticks at 90000 per second: a unit whose PTS lies more than 60000 ticks (two thirds of
     * a second) past the last stamped PTS starts a new packet.
     */
    private static final int TS_INTERVAL = 60000;

    private PacketizerListener listener = null;
    private final List<AccessUnit> aus;
    private final DecoderBuffer decbuf;
    private final StreamID sid;
    private long tboff = 0;
    /**
     * Bytes of the head unit still unwritten; 0 means the head unit has not been started, and a
     * 1000-byte unit with 300 left resumes at offset 700.
     */
    private int auBytesLeft = 0;
    /**
     * PTS of the unit whose timestamps were last put in a packet; null until the first stamped
     * packet.
     */
    private Long prevPts = null;
    private boolean closed = false;

    public AVPacketizer(final StreamID sid, final int bufsize) {
        this.aus = new ArrayList<AccessUnit>();
        this.sid = sid;
        this.decbuf = new DecoderBuffer(bufsize);
    }

    /**
     * A unit for which this returns true is never placed behind other data in a packet; by default
     * that is each discontinuous unit.
     */
    protected boolean needPacketAlign(AccessUnit au) {
        return au.isDiscontinuous();
    }

    /**
     * Packet sizes are computed assuming writePayloadPrefix writes this many bytes ahead of the
     * payload.
     */
    protected int getPayloadPrefixLength() {
        return 0;
    }

    protected void writePayloadPrefix(AudioVideoPESPacket avpkt,
                                      int payloadSize) {
    }

    /**
     * Returns null until enough is queued to fill maxSize bytes, unless the packetizer is closed
     * or a break unit was found; the first pass only sizes the payload and the second copies
     * bytes.
     */
    public AudioVideoPESPacket packetize(int maxSize) {
        AudioVideoPESPacket avpkt = new AudioVideoPESPacket(sid);

        int payload = 0;
        AccessUnit besau, breakau = null;

        for (AccessUnit au : aus) {
            // The break test is skipped while payload is 0, so the head unit is always taken even
            // when it is discontinuous.
            if (payload > 0 &&
                (needPacketAlign(au) ||
                 prevPts != null &&
                 ClockOps.isLessThan(
                          ClockOps.add(prevPts, TS_INTERVAL),
                          au.getPts()
                 ))) {

                breakau = au;
                break;
            }

            // Only the head unit can be partly written, so only it counts auBytesLeft instead of
            // its full length.
            payload += (payload <= 0 && auBytesLeft > 0) ?
                    auBytesLeft : au.getLength();
            if (payload >= maxSize) {
                break;
            }
        }

        besau = null;
        // Stamp with the head unit if it starts here; if it was started earlier, use the second
        // unit only when the leftover bytes plus that unit's header leave room for it to begin
        // here, e.g. 500 left, maxSize 2048 and a 20-byte header give 500 < 2028.
        if (auBytesLeft == 0 && aus.size() > 0) {
            besau = aus.get(0);
        } else if (auBytesLeft > 0 && aus.size() >= 2 && aus.get(1) != breakau &&
                   auBytesLeft < maxSize - getPayloadPrefixLength() -
                                 timestampedHeaderLength(aus.get(1))) {
            besau = aus.get(1);
        }
        if (besau != null) {
            // Only stamped packets move prevPts, so the interval check measures from the last
            // timestamped unit.
            prevPts = besau.getPts();
            setTimestamps(avpkt, besau);
        }

        // The header length is known here because the timestamps were just set; payload may exceed
        // maxSize because the sizing loop stops only after crossing it.
        int size = payload + getPayloadPrefixLength() + avpkt.getTotalLength();

        if (aus.size() > 0 &&
            (size >= maxSize || closed || breakau != null)) {

            // a small gap up to maxSize is filled with header stuffing
            if (maxSize - size > 0 && maxSize - size < 20) {
                avpkt.setStuffingLength(maxSize - size);
            }

            int remspc = maxSize - avpkt.getTotalLength();
            remspc -= getPayloadPrefixLength();

            // The prefix receives the sized payload, which can be larger than the bytes actually
            // copied when the packet fills up.
            writePayloadPrefix(avpkt, payload);

            while (remspc > 0 && aus.size() > 0) {
                AccessUnit au = aus.get(0);
                // The break unit stays queued so it starts the next packet.
                if (au == breakau) {
                    break;
                }

                if (auBytesLeft <= 0) {
                    auBytesLeft = au.getLength();
                }

                int towr = Math.min(auBytesLeft, remspc);

                // Bytes are accounted in the decoder model under the unit's timestamp so
                // removeDecoded can drop them once the clock reaches it.
                decbuf.add(au.getPts(), towr);

                // Offset of the first unwritten byte within the unit.
                int j = au.getLength() - auBytesLeft;
                for (int i = 0; i < towr; i++) {
                    try {
                        avpkt.getStream().writeByte(au.byteAt(j++));
                    } catch (IOException e) {
                        assert false;
                    }
                }

                remspc -= towr;
                auBytesLeft -= towr;
                // A unit leaves the queue only when fully written, which leaves auBytesLeft at 0
                // for the next unit.
                if (auBytesLeft <= 0) {
                    aus.remove(0);
                }
            }
            assert avpkt.getTotalLength() <= maxSize;
            return avpkt;
        } else {
            return null;
        }
    }

    private int timestampedHeaderLength(AccessUnit au) {
        // Measures the header length with this unit's timestamps on a scratch packet, leaving the
        // packet being built untouched.
        AudioVideoPESPacket probe = new AudioVideoPESPacket(sid);
        setTimestamps(probe, au);
        return probe.getTotalLength();
    }

    private void setTimestamps(AudioVideoPESPacket pkt, AccessUnit au) {
        // Equal PTS and DTS are written as a PTS only; ticks plus offset become seconds by
        // dividing by 90000.
        if (au.getPts() != au.getDts()) {
            pkt.setTimestamps(
                    (au.getPts() + tboff) / 90000.0,
                    (au.getDts() + tboff) / 90000.0);
        } else {
            pkt.setPresentationTimestamp(
                    (au.getPts() + tboff) / 90000.0);
        }
    }

    /**
     * Throws if the queue is empty; isMuxable calls it only after checking the queue size.
     */
    public long getNextDts() {
        return ClockOps.add(aus.get(0).getDts(), tboff);
    }

    public boolean isMuxable(long pcr, int maxSize) {
        // Decoded data is released first so getSpace reflects the decoder state at pcr.
        decbuf.removeDecoded(pcr);
        // Muxable when data is queued, a full maxSize packet fits the buffer model, and the next
        // DTS is less than one second (90000 ticks) past pcr.
        if (aus.size() > 0 && maxSize <= decbuf.getSpace() &&
            ClockOps.isLessThan(getNextDts(), ClockOps.add(pcr, 1.0))) {
            return true;
        }
        return false;
    }

    public State getState() {
        if (aus.size() > 0) {
            return State.READY;
        } else {
            if (closed) {
                return State.FINISHED;
            } else {
                return State.WAITING;
            }
        }
    }

    public void setTimebaseOffset(long tboff) {
        this.tboff = tboff;
    }

    public StreamID getStreamId() {
        return sid;
    }

    public int getBufferSize() {
        return decbuf.getSize();
    }

    public int getDesiredBuffering() {
        // Two thirds of the buffer size with integer division: 4096 gives 2730.
        return 2 * decbuf.getSize() / 3;
    }

    public void setPacketizerListener(PacketizerListener l) {
        this.listener = l;
    }

    /**
     * Every queued unit notifies the listener, so packetize may be asked before a full packet
     * exists and then returns null.
     */
    public void write(AccessUnit au) {
        if (closed) {
            throw new IllegalStateException(
                      "cannot write into a closed packetizer");
        }
        aus.add(au);
        if (listener != null) {
            listener.packetDataAvail(this);
        }
    }

    public void flush() {
        if (aus.size() > 0 && listener != null) {
            listener.packetDataAvail(this);
        }
    }

    /**
     * Once closed, packetize emits short final packets and getState becomes FINISHED when the
     * queue drains.
     */
    public void close() {
        closed = true;
        flush();
    }
}
