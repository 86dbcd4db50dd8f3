package fi.alrezo.cs.ohtu.mpeg2;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Model of the MPEG-2 T-STD Transport System Target Decoder
 * elementary stream buffers Bn.
 */
public class DecoderBuffer {

    private static class DecoderBufferEntry {

        public final long dts;
        public final int length;

        public DecoderBufferEntry(long dts, int length) {
            this.dts = dts;
            this.length = length;
        }
    }
    /**
     * Entries stay in insertion order, and removal only checks the head, so entries must be added
     * in DTS order.
     */
    private final Queue<DecoderBufferEntry> buffer =
            new ArrayDeque<DecoderBufferEntry>();
    private final int size;
    private int length;

    public DecoderBuffer(int size) {
        this.size = size;
    }

    public void add(long dts, int length) {
        buffer.add(new DecoderBufferEntry(dts, length));
        this.length += length;
        // Callers must check getSpace first; only an assertion guards overflow.
        assert this.length <= size;
    }

    /* TODO:
     * I don't actually know whether removal from Bn at time Tdn
     * happens before or after adding a packet to the buffer if
     * the next pictures DTS equals the current Tdn. If we do not
     * add new packets during the clock tick between Tdn and Tdn+1,
     * which should be the case if we ensure that this method is
     * called every 1/90000 seconds or every 1/27000000 sec, then
     * we can safely remove from the buffer any AccessUnits that are
     * decoded during the previous clock tick, even if the decoding
     * time is not in the interval [pcr - 5e-5, pcr) */
    public void removeDecoded(long pcr) {
        while (buffer.peek() != null) {
            DecoderBufferEntry e = buffer.peek();
            long dts = e.dts;
            // Stops at the first entry due after pcr within half the clock range; entries further
            // ahead count as wrapped and are removed.
            long ahead = (dts - pcr) & ((1L << 33L) - 1L);
            if (ahead > 0 && ahead < (1L << 32L)) {
                break;
            }
            buffer.remove();
            length -= e.length;
        }
    }

    public int getLength() {
        return length;
    }

    public int getSize() {
        return size;
    }

    public int getSpace() {
        return size - length;
    }
}
