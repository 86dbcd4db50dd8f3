/*
 * Turns audio frames into access units stamped with a running presentation time and hands each one
 * to every packetizer created from this stream. The time is a base set by setPts plus the summed
 * durations of frames written since, so frames written without an explicit time follow each other
 * seamlessly. A unit is flagged discontinuous only when setPts moves the time more than 4 ticks
 * away from where the previous frames ended.
 */
package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.audio.AudioFrame;
import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioStream extends ElementaryStream {

    private long ptsBase;
    /**
     * Seconds of audio written since ptsBase was last set.
     */
    private double duration;
    private boolean firstAu = true;
    private boolean discont = false;
    private boolean closed = false;
    private List<AVPacketizer> packers;

    public AudioStream(long pts) {
        packers = new ArrayList<AVPacketizer>();
        setPts(pts);
    }

    public AudioStream() {
        this(0);
    }

    public long getPts() {
        return ClockOps.add(this.ptsBase, this.duration);
    }

    public void setPts(long pts) {
        pts = ClockOps.normalize(pts);
        // No discontinuity before the first frame; a jump of more than 4 ticks flags the next
        // unit, e.g. expected 90000 and given 90010.
        discont = !firstAu &&
                  Math.abs(getPts() - pts) > 4;
        ptsBase = pts;
        duration = 0;
    }

    public void setPts(double pts) {
        setPts(ClockOps.toTicks(pts));
    }

    public void write(AudioFrame frame, long pts) {
        setPts(pts);
        write(frame);
    }
    
    public void write(AudioFrame frame) {
        byte[] data = encodeFrame(frame);
        // PTS and DTS are equal, so packets carry a PTS only.
        AccessUnit au = new AccessUnit(getPts(), getPts(), data, discont);
        for (AVPacketizer p : packers) {
            p.write(au);
        }
        duration += frame.getDuration();
        firstAu = false;
        // Only the first unit after a jump is flagged.
        discont = false;
    }

    public AVPacketizer getPacketizer(int asid, int decoderBuffer) {
        if (asid < 0 || asid > 31) {
            throw new IllegalArgumentException(
                      "audio stream number has to be in range from 0 to 31");
        }

        // Minimum 3072 bytes; the single-argument overload uses 4096.
        if (decoderBuffer < 3 * 1024) {
            throw new IllegalArgumentException(
                      "audio decoder buffer has to be at least 3KiB");
        }

        AVPacketizer avp = new AVPacketizer(StreamID.audio(asid),
                                            decoderBuffer);
        packers.add(avp);
        return avp;
    }

    @Override public AVPacketizer getPacketizer(int asid) {
        return this.getPacketizer(asid, 4096);
    }

    @Override public void releasePacketizer(AVPacketizer esp) {
        packers.remove(esp);
    }

    @Override public void flush() {
        for (AVPacketizer p : packers) {
            p.flush();
        }
    }

    @Override public void close() {
        closed = true;
        for (AVPacketizer p : packers) {
            p.close();
        }
    }

    /**
     * Bit-packs the frame most significant bit first into an in-memory buffer whose bytes become
     * the unit's data.
     */
    private byte[] encodeFrame(AudioFrame frame) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        BitOutputStream bitOut = new BitOutputStream(byteOut,
                                 BitOutputStream.BitOrder.
                                 MOST_SIGNIFICANT_FIRST);
        try {
            frame.writeTo(bitOut);
            bitOut.close();
        } catch (IOException e) {
            assert false;
        }
        return byteOut.toByteArray();
    }
}
