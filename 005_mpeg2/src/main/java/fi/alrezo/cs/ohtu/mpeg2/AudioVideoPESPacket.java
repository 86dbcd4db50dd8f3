/*
 * Builds the header of an audio or video PES packet from the chosen timestamps and stuffing count,
 * following the MPEG-2 system layout. Each setter that changes a value calls reset, which notifies
 * reset listeners, discards all bytes including payload, and rewrites the header through
 * insertTemplateBytes; callers therefore set timestamps and stuffing before writing payload
 * through getStream. Setters that find the value unchanged return without resetting. Timestamps
 * are held in seconds and converted to 90 kHz ticks when written.
 */
package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;

/**
 * Represents an audio or video stream PES packet, which can specify a
 * PTS and DTS and request padding of the packet header with up to
 * 32 stuffing byte (restricted to the range 0..32).
 * 
 * see ISO/IEC 13818-1 Section 2.4.3.6 PES Packet
 */
public final class AudioVideoPESPacket extends PESPacket {

    /**
     * Header stuffing bytes, 0 to 32, written as 0xFF after the timestamps.
     */
    private int stuffing = 0;
    /**
     * Seconds; null means the field is absent, and a DTS is only kept alongside a PTS.
     */
    private Double pts;
    private Double dts;

    /**
     * The streamID must be either audio or video.
     */
    public AudioVideoPESPacket(StreamID streamID){
        super(streamID);
        // Written at once so getTotalLength includes the header even before any timestamp is set.
        this.insertTemplateBytes();
    }

    /**
     * @return true if the packet specifies a presentation timestamp
     */
    public boolean hasPresentationTimestamp() {
        if (pts != null) {
            return true;
        } else {
            return false;
        }
    }

    public double getPresentationTimestamp() {
        if (!hasPresentationTimestamp()) {
            throw new IllegalStateException("Packet doesn't specify a PTS!");
        }
        return pts;
    }

    public double getDecodingTimestamp() {
        if (!hasDecodingTimestamp()) {
            throw new IllegalStateException("Packet doesn't specify a DTS!");
        }
        return dts;
    }

    public boolean hasDecodingTimestamp() {
        if (dts != null) {
            return true;
        } else {
            return false;
        }
    }

    public void unsetTimestamps() {
        if (hasPresentationTimestamp()) {
            // Without a PTS there is nothing to clear, so neither a reset nor a listener call
            // happens.
            pts = dts = null;
            this.reset();
        }
    }

    public int getStuffingLength() {
        return stuffing;
    }

    public void setPresentationTimestamp(double timestamp){
        // The null check comes first because unboxing a null Double in the comparison would throw.
        if (pts != null && pts == timestamp && !hasDecodingTimestamp()) return;
        if (timestamp < 0) {
            throw new IllegalArgumentException(
                    "Presentation timestamp must be non-negative!");
        }
        pts = timestamp;
        // Setting a PTS alone drops any DTS.
        dts = null;
        this.reset();
    }

    public void setTimestamps(
            double pts, double dts) {
        // Unchanged values return early so the payload survives and listeners are not called.
        if (this.pts != null && this.pts == pts &&
            this.dts != null && this.dts == dts) return;
        if (pts < 0) {
            throw new IllegalArgumentException(
                    "Presentation timestamp must be non-negative!");
        }
        if (dts < 0) {
            throw new IllegalArgumentException(
                    "Decoding timestamp must be non-negative!");
        }
        this.pts = pts;
        this.dts = dts;
        this.reset();
   }

    public void setStuffingLength(int stuffing){
        if (stuffing < 0) {
            throw new IllegalArgumentException(
                    "number of stuffing bytes must be non-negative");
        }
        if (stuffing > 32) {
            throw new IllegalArgumentException(
                    "number of stuffing bytes must not exceed 32");
        }
        this.stuffing = stuffing;
        this.reset();
    }

    @Override
    protected void insertTemplateBytes() {
        try {
                int headerLength = 0;

                // The '10' marker bits open the optional header.
                this.getStream().writeBits(new int[] { 1, 0 });

                // set if scrambled
                this.getStream().writeLowBits(0, 2);
                // omit priority
                this.getStream().writeBit(0);
                // omit data_alignment_indicator
                this.getStream().writeBit(0);
                // omit copyright
                this.getStream().writeBit(0);

                // Set if original is copy
                this.getStream().writeBit(1);

                // PTS_DTS_flags are 11 with both timestamps and 10 with PTS only; headerLength
                // counts the 10 or 5 timestamp bytes.
                if (pts != null) {
                    if (dts != null) {
                        // PTS+DTS
                        this.getStream().writeLowBits(3, 2);
                        headerLength += 10;
                    } else {
                        // PTS-only
                        this.getStream().writeLowBits(2, 2);
                        headerLength += 5;
                    }
                } else {
                    // no PTS, no DTS
                    this.getStream().writeLowBits(0, 2);
                }

                // omit ESCR
                this.getStream().writeBit(0);

                // omit ES_rate
                this.getStream().writeBit(0);

                // omit DSM_trick_mode_flag
                this.getStream().writeBit(0);

                // omit additional_copy_info_flag
                this.getStream().writeBit(0);

                // omit PES_CRC_flag
                this.getStream().writeBit(0);

                // omit PES_extension_flag
                this.getStream().writeBit(0);

                // Stuffing counts toward PES_header_data_length, so decoders skip it as part of
                // the header.
                headerLength += stuffing;
                if(headerLength > 255){
                    throw new IllegalStateException("header length too large");
                }

            // PES_header_data_length
            this.getStream().writeLowBits(headerLength, 8);

            // Each timestamp starts with a 4-bit prefix: 0011 when a DTS follows, 0010 when alone,
            // and 0001 for the DTS itself.
            if(pts != null){
                if(dts != null){
                    this.getStream().writeLowBits(3, 4);
                } else {
                    this.getStream().writeLowBits(2, 4);
                }

                // The 33-bit tick value is written in three groups split at bits 30 and 15, each
                // followed by a marker bit of 1.
                long tpts = ClockOps.toTicks(pts);
                this.getStream().writeRangeBits(tpts, 33, 30);
                this.getStream().writeBit(1);
                this.getStream().writeRangeBits(tpts, 30, 15);
                this.getStream().writeBit(1);
                this.getStream().writeRangeBits(tpts, 15, 0);
                this.getStream().writeBit(1);

                if(dts != null){
                    long tdts = ClockOps.toTicks(dts);
                    this.getStream().writeLowBits(1, 4);
                    this.getStream().writeRangeBits(tdts, 33, 30);
                    this.getStream().writeBit(1);
                    this.getStream().writeRangeBits(tdts, 30, 15);
                    this.getStream().writeBit(1);
                    this.getStream().writeRangeBits(tdts, 15, 0);
                    this.getStream().writeBit(1);
                }
            }

            // ISO 13818-1 2.4.3.6:
            // "stuffing_byte -- This is a fixed 8-bit value
            // equal to '1111 1111' that can be inserted by the encoder,
            // e.g., to meet the requirements of the channel. It is discarded
            // by the STD."
            for(int i = 0; i < stuffing; i++){
                this.getStream().writeByte((byte)0xFF);
            }
        } catch (IOException ex) {
            // The packet's byte sink fails only past 0xffff bytes, far beyond a header.
            assert(false);
        }
    }
}
