package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;
import fi.alrezo.cs.ohtu.mpeg2.video.Block;
import fi.alrezo.cs.ohtu.mpeg2.video.MacroblockHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.MotionVector;
import fi.alrezo.cs.ohtu.mpeg2.video.PictureCodingExtensionHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.PictureHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.SequenceExtensionHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.SequenceHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.SliceHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.VLC;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A <i>video elementary stream</i>, encoded in MPEG-2 video format.
 *
 * <p>The stream can be fed with MPEG-2 video data through a series of {@code write()} functions.
 * The encoded data is chopped into packets and sent into the underlying MPEG-2 network through
 * {@link AVPacketizer}s, which are instantiated using the {@link #getPacketizer} function.</p>
 *
 * <p>All {@code write()} functions expect that the calls for them are made in the order that they
 * are defined in the MPEG-2 video specifications.</p>
 *
 * @see AudioStream
 */
public class VideoStream extends ElementaryStream {
    
    /**
     * Current state for {@link VideoStream}.
     */
    private static enum VideoState {
        START, END, GOT_SEQ_HDRS, GOT_PIC_HDRS, GOT_SLICE_HDR, GOT_MBLK_HDR,
        GOT_MV_BACKWARD, GOT_MV_FORWARD, GOT_PATTERN, GOT_BLOCK, GOT_PIC_DATA
    }
    

    // State information
    private final List<VideoPacketizer> packers = new ArrayList<VideoPacketizer>();
    private long ptsBase, dtsBase;
    private long ptsNext, dtsNext;
    private boolean tsPending;
    private boolean closed = false;
    private boolean checkEnabled = true;

    // Current state & AU information
    private VideoState state;
    private ByteArrayOutputStream videoBytes;
    private BitOutputStream videoBits;
    private boolean discont;
    private boolean firstAu = true;
    private int blockCount, blocks, blocksCoded;
    private boolean mbPattern, mbMvForward, mbMvBackward, mbIntra;
    private SequenceHeader.FrameRateCode frameRate;
    private int frames;
    private PictureHeader.CodingType frameType;


    /**
     * Instantiates an elementary <i>video</i> stream object.
     */
    public VideoStream() {
        this.state = VideoState.START;
        this.resetVideoAUBuilder();
        setPtsDts(0, 0);
    }
    
    public long getPts() {
        if (frameRate != null)
            return ClockOps.normalize(ptsBase + ClockOps.toTicks(frames * getFrameDuration(frameRate)));
        return ptsBase;
    }
    
    public long getDts() {
        if (frameRate != null)
            return ClockOps.normalize(dtsBase + ClockOps.toTicks(frames * getFrameDuration(frameRate)));
        return dtsBase;
    }
    

    /**
     * Gets whether strict input checking is enabled. The default is enabled.
     *
     * @return whether strict input checking is enabled
     */
    public boolean getChecking() {
        return checkEnabled;
    }

    /**
     * Sets strict input checking enabled or disabled. When disabled, some
     * invalid input is accepted without an exception, and the input calls can
     * be made in any order.
     *
     * <p>You should only disable checking of input if there are bugs or
     * specification-violating shortcomings in the MPEG-2 encoder that feeds
     * this class.</p>
     *
     * @param checkEnabled whether to enable strict input checking
     */
    public void setChecking(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }
    

    /**
     * Sets timestamps for the next written access unit.
     *
     * @param pts the PTS of the next access unit
     * @param dts the DTS of the next access unit, in ticks
     */
    public void setPtsDts(long pts, long dts) {
        pts = ClockOps.normalize(pts);
        dts = ClockOps.normalize(dts);
        // While a picture's access unit is still open, the timestamps are held until it is
        // finished.
        if (state == VideoState.GOT_PIC_DATA) {
            ptsNext = pts;
            dtsNext = dts;
            tsPending = true;
            return;
        }
        // A jump of more than 4 ticks from the extrapolated PTS marks the next access unit as
        // discontinuous. The first access unit is never marked.
        this.discont = !firstAu && Math.abs(this.getPts() - pts) > 4;
        this.ptsBase = pts;
        this.dtsBase = dts;
        // Timestamps of later access units are extrapolated from this base by counting frames, so
        // the count restarts here.
        frames = 0;
    }
    
    /**
     * Sets timestamps for the next written access unit.
     *
     * @param pts the PTS of the next access unit
     * @param dts the DTS of the next access unit
     */
    public void setPtsDts(double pts, double dts) {
        setPtsDts(ClockOps.toTicks(pts), ClockOps.toTicks(dts));
    }
    

    /**
     * Writes a sequence header and sequence extension header.
     *
     * @param seqhdr the sequence header
     * @param sexhdr the sequence extension header
     */
    public void write(SequenceHeader seqhdr, SequenceExtensionHeader sexhdr) {
        // Sequence headers may open the stream or follow complete picture data, which allows a
        // sequence to be repeated before a new picture.
        if (checkEnabled && (state != VideoState.START && state != VideoState.GOT_PIC_DATA))
            throw new IllegalStateException("did not expect sequence headers");
        if (state == VideoState.GOT_PIC_DATA)
            finishAu();
        try {
            seqhdr.writeTo(videoBits);
            sexhdr.writeTo(videoBits);
        } catch (IOException e) {
            assert false;
        }
        // The number of blocks per macroblock is 4 luma blocks plus 2, 4 or 8 chroma blocks,
        // depending on the chroma format.
        switch (sexhdr.getChromaFormat()) {
            case YCBCR_420: blockCount =  6; break;
            case YCBCR_422: blockCount =  8; break;
            case YCBCR_444: blockCount = 12; break;
            default:        assert false;
        }
        ptsBase = getPts();
        dtsBase = getDts();
        frameRate = seqhdr.getFrameRateCode();
        // A new sequence may change the frame rate, so extrapolation restarts from the current
        // extrapolated timestamps.
        frames = 0;
        state = VideoState.GOT_SEQ_HDRS;
    }
    
    /**
     * Writes a picture header and picture coding extension header.
     *
     * @param pichdr the picture header
     * @param pcehdr the picture coding extension header
     */
    public void write(PictureHeader pichdr, PictureCodingExtensionHeader pcehdr) {
        // A new picture header closes the previous picture's access unit first, so each access
        // unit holds a picture together with any sequence headers written before it.
        if (state == VideoState.GOT_PIC_DATA)
            finishAu();
        else if (checkEnabled && state != VideoState.GOT_SEQ_HDRS)
            throw new IllegalStateException("did not expect picture headers");
        try {
            pichdr.writeTo(videoBits);
            pcehdr.writeTo(videoBits);
        } catch (IOException e) {
            assert false;
        }
        // The coding type must be stored before any macroblock header, because decodeMblkType
        // reads it.
        frameType = pichdr.getCodingType();
        state = VideoState.GOT_PIC_HDRS;
    }
    
    /**
     * Writes a picture header and picture coding extension header.
     *
     * @param pichdr the picture header
     * @param pcehdr the picture coding extension header
     * @param pts the PTS of this image
     * @param dts the DTS of this image, in ticks
     */
    public void write(PictureHeader pichdr, PictureCodingExtensionHeader pcehdr, long pts, long dts) {
        // The base is set directly, without discontinuity detection. The nested write runs first,
        // so a pending access unit is finished with its own timestamps.
        write(pichdr, pcehdr);
        this.ptsBase = ClockOps.normalize(pts);
        this.dtsBase = ClockOps.normalize(dts);
        frames = 0;
    }
    
    /**
     * Writes a slice header.
     *
     * @param sheader the slice header
     */
    public void write(SliceHeader sheader) {
        if (checkEnabled && (state != VideoState.GOT_PIC_HDRS && state != VideoState.GOT_PIC_DATA))
            throw new IllegalStateException("did not expect a slice header");
        try {
            sheader.writeTo(videoBits);
        } catch (IOException e) {
            assert false;
        }
        state = VideoState.GOT_SLICE_HDR;
    }
    
    /**
     * Writes a macroblock header.
     *
     * @param mblkhdr the macroblock header
     * @param mblktype the VLC array for macroblock type
     */
    public void write(MacroblockHeader mblkhdr, int[] mblktype) {
        if (checkEnabled && (state != VideoState.GOT_SLICE_HDR && state != VideoState.GOT_PIC_DATA))
            throw new IllegalStateException("did not expect a macroblock header");
        try {
            mblkhdr.writeTo(videoBits, mblktype);
        } catch (IOException e) {
            assert false;
        }
        // The macroblock type must be decoded before blocksCoded is set, since intra macroblocks
        // expect every block without a pattern.
        decodeMblkType(mblktype);
        blocks = 0;
        blocksCoded = mbIntra ? blockCount : 0;
        state = VideoState.GOT_MBLK_HDR;
    }
    
    /**
     * Writes a block (the innermost unit of image data).
     *
     * @param block the block
     */
    public void write(Block block) {
        // A block is accepted right after the macroblock header, a forward vector, a backward
        // vector or a pattern, but only when no later element that the macroblock type calls for
        // is still outstanding.
        if (checkEnabled && (state != VideoState.GOT_BLOCK &&
                (state != VideoState.GOT_MBLK_HDR || mbMvForward || mbMvBackward || mbPattern) &&
                (state != VideoState.GOT_MV_FORWARD || mbMvBackward || mbPattern) &&
                (state != VideoState.GOT_MV_BACKWARD || mbPattern) &&
                state != VideoState.GOT_PATTERN))
            throw new IllegalStateException("did not expect a block");
        try {
            block.writeTo(videoBits);
        } catch (IOException e) {
            assert false;
        }
        // For intra macroblocks blocksCoded is the full blockCount. Otherwise it is the number of
        // true bits in the coded block pattern. When it is reached, another macroblock, slice,
        // picture or sequence end may follow.
        if (++blocks >= blocksCoded)
            state = VideoState.GOT_PIC_DATA;
        else
            state = VideoState.GOT_BLOCK;
    }
    
    /**
     * Writes a motion vector for the current macroblock.
     *
     * @param mv the motion vector to write
     * @param preds the MotionVector.Predictors state to use
     */
    public void write(MotionVector mv, MotionVector.Predictors preds) {
        // The forward vector must come directly after the macroblock header. The backward vector
        // must follow the forward vector, or the macroblock header when the type has no forward
        // vector.
        if (checkEnabled && !((mbMvForward && state == VideoState.GOT_MBLK_HDR) || (mbMvBackward && (state == VideoState.GOT_MV_FORWARD || (!mbMvForward && state == VideoState.GOT_MBLK_HDR)))))
            throw new IllegalStateException("did not expect a motion vector");
        try {
            mv.writeTo(videoBits, preds);
        } catch (IOException e) {
            assert false;
        }
        // If nothing else is expected after this vector, the macroblock is complete and the state
        // becomes GOT_PIC_DATA, so the next macroblock or header can follow without any blocks.
        if (state == VideoState.GOT_MBLK_HDR && mbMvForward) {
            state = VideoState.GOT_MV_FORWARD;
            if (!(mbIntra || mbMvBackward || mbPattern))
                state = VideoState.GOT_PIC_DATA;
        } else {
            state = VideoState.GOT_MV_BACKWARD;
            if (!(mbIntra || mbPattern))
                state = VideoState.GOT_PIC_DATA;
        }
    }
    
    /**
     * Writes a coded block pattern bitmap for the current macroblock.
     *
     * @param blockCoded the boolean array with a bit for each block in the current macroblock
     */
    public void writeCodedBlockPattern(boolean[] blockCoded) {
        // The pattern is accepted only when the macroblock type has one, and only after every
        // motion vector that the type calls for.
        if (checkEnabled && (!mbPattern || !((state == VideoState.GOT_MBLK_HDR && !mbMvForward
                && !mbMvBackward) || (state == VideoState.GOT_MV_FORWARD && !mbMvBackward)
                || state == VideoState.GOT_MV_BACKWARD)))
            throw new IllegalStateException("did not expect a coded block pattern");
        // The pattern must hold exactly one entry per block of the chroma format, even when
        // checking is off, because its length sets the VLC written.
        if (blockCoded.length != blockCount)
            throw new IllegalArgumentException("bad pattern length " + blockCoded.length +
                    ", expected " + blockCount);
        // Only blocks marked true are expected from the following block writes. An all-false
        // pattern expects none, so the macroblock is complete and the next one may follow.
        this.blocksCoded = 0;
        for (int i = 0; i < blockCoded.length; i++)
            if (blockCoded[i])
                this.blocksCoded++;
        try {
            new VLC(videoBits).writeCodedBlockPattern(blockCoded);
        } catch (IOException e) {
            assert false;
        }
        state = blocksCoded == 0 ? VideoState.GOT_PIC_DATA : VideoState.GOT_PATTERN;
    }
    
    /**
     * Writes a sequence end code. Must be called after the last piece of video
     * data.
     */
    public void writeEnd() {
        if (checkEnabled && state != VideoState.GOT_PIC_DATA)
            throw new IllegalStateException("did not expect sequence end");
        try {
            StartCode.SEQUENCE_END.writeTo(videoBits);
        } catch (IOException e) {
            assert false;
        }
        // The sequence end code is appended to the last picture's access unit before that unit is
        // sent.
        finishAu();
        state = VideoState.END;
    }
    

    /**
     * Gets an {@link AVPacketizer} for this stream.
     *
     * @param vsid video stream ID, from the range 0..15 inclusive
     * @param decoderBuffer the size of the upstream stream decoder's buffer, bytes
     * @param alignIFrames whether to align the I-frames with transport packets
     * @return an video packetizer instance for this stream
     */
    public AVPacketizer getPacketizer(int vsid, int decoderBuffer, boolean alignIFrames) {
        if (vsid < 0 || vsid > 15)
            throw new IllegalArgumentException("video stream id has to be in range from 0 to 15");
        if (decoderBuffer < 32768)
            throw new IllegalArgumentException("video decoder buffer has to be at least 32KiB");
        VideoPacketizer vp = new VideoPacketizer(StreamID.video(vsid), decoderBuffer, alignIFrames);
        packers.add(vp);
        return vp;
    }
    
    /**
     * Gets an {@link AVPacketizer} for this stream.
     *
     * @param vsid video stream ID, from the range 0..15 inclusive
     * @param decoderBuffer the size of the upstream stream decoder's buffer, bytes
     * @return an video packetizer instance for this stream
     */
    public AVPacketizer getPacketizer(int vsid, int decoderBuffer) {
        return getPacketizer(vsid, decoderBuffer, false);
    }

    /**
     * Gets an {@link AVPacketizer} for this stream, using a sensible default
     * size for decoder buffer.
     *
     * @param vsid video stream ID, from the range 0..15 inclusive
     * @return an video packetizer instance for this stream
     */
    @Override
    public AVPacketizer getPacketizer(int vsid) {
        return getPacketizer(vsid, 47104);
    }

    /**
     * Detaches an AVPacketizer from this stream. After detaching, the
     * AVPacketizer should be flushed and closed to clear its state.
     *
     * @param esp the AVPacketizer to detach
     */
    @Override
    public void releasePacketizer(AVPacketizer esp) {
        // A released packetizer receives no further access units, flushes or close calls from this
        // stream.
        packers.remove(esp);
    }
    

    @Override
    public void flush() {
        for (VideoPacketizer p : packers)
            p.flush();
    }
    
    /**
     * Closes the video stream permanently, and all packetizers created
     * using {@link #getPacketizer}.
     */
    @Override
    public void close() {
        this.closed = true;
        for (VideoPacketizer p : packers)
            p.close();
    }
    
    

    /**
     * Called when a full video access unit has been populated. Closes the
     * underlying video bitstreams, creates an {@link AccessUnit}, and sends it
     * to all packetizers.
     */
    private void finishAu() {
        try {
            // Closing the bit stream completes any partial final byte before the bytes are read
            // out.
            videoBits.close();
        } catch (IOException e) {
            assert false;
        }
        byte[] data = videoBytes.toByteArray();
        // The timestamps are read before frames is incremented, so this unit gets base plus its
        // own frame index.
        VideoAccessUnit au = new VideoAccessUnit(getPts(), getDts(), data, discont, frameType == PictureHeader.CodingType.INTRA);
        frames++;
        firstAu = false;
        discont = false;
        for (VideoPacketizer p : packers)
            p.write(au);
        // A fresh builder is used for each unit, so the byte array just sent is never written to
        // again.
        resetVideoAUBuilder();
        if (tsPending) {
            tsPending = false;
            discont = Math.abs(getPts() - ptsNext) > 4;
            ptsBase = ptsNext;
            dtsBase = dtsNext;
            frames = 0;
        }
    }
    
    /**
     * Creates the underlying access unit builder for MPEG-2 video data. Called
     * when instantiating the object and when an AU has been finished.
     */
    private void resetVideoAUBuilder() {
        videoBytes = new ByteArrayOutputStream();
        videoBits = new BitOutputStream(videoBytes, BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
    }
    
    private double getFrameDuration(SequenceHeader.FrameRateCode frameRate) {
        switch (frameRate) {
            case RATE_23_976: return 1001.0 / 24000;
            case RATE_24: return 1.0 / 24;
            case RATE_25: return 1.0 / 25;
            case RATE_29_97: return 1001.0 / 30000;
            case RATE_30: return 1.0 / 30;
            case RATE_50: return 1.0 / 50;
            case RATE_59_94: return 1001.0 / 60000;
            case RATE_60: return 1.0 / 60;
            default: throw new IllegalArgumentException("unsupported frame rate");
        }
    }
    
    /**
     * The first array element ends up as the least significant bit. For example, {1,0,0} gives
     * 0b001 and {0,0,1} gives 0b100. The codes compared in decodeMblkType use this reversed order.
     */
    private int vlcToInt(int[] vlc) {
        int value = 0;
        for (int i = vlc.length - 1; i >= 0; i--) {
            value <<= 1;
            if (vlc[i] != 0)
                value |= 1;
        }
        return value;
    }
    
    private void decodeMblkType(int[] mblktype) {
        int vlc = vlcToInt(mblktype);
        // Intra pictures always have intra macroblocks with all blocks coded, whatever the code
        // says. Codes not listed leave every flag false.
        switch (frameType) {
            case INTRA:
                mbMvForward = false;
                mbMvBackward = false;
                mbPattern = false;
                mbIntra = true;
                break;
            case PREDICTIVE:
                mbMvForward = (vlc == 0b001 || vlc == 0b100 || vlc == 0b1000);
                mbMvBackward = false;
                mbPattern = (vlc == 0b001 || vlc == 0b010 || vlc == 0b1000 || vlc == 0b10000);
                mbIntra = (vlc == 0b011000 || vlc == 0b100000);
                break;
            case BIDIRECTIONALLY_PREDICTIVE:
                mbMvForward = (vlc == 0b0001 || vlc == 0b0011 || vlc == 0b0100 || vlc == 0b1100 ||
                        vlc == 0b1000 || vlc == 0b110000);
                mbMvBackward = (vlc == 0b001 || vlc == 0b011 || vlc == 0b010 || vlc == 0b110 ||
                        vlc == 0b1000 || vlc == 0b010000);
                mbPattern = (vlc == 0b0011 || vlc == 0b0110 || vlc == 0b1100 || vlc == 0b1000 ||
                        vlc == 0b110000 || vlc == 0b010000);
                mbIntra = (vlc == 0b011000 || vlc == 0b100000);
                break;
        }
    }
    

    /**
     * MPEG-2 video access unit. Added information is whether the AU is an
     * I-frame.
     */
    private static class VideoAccessUnit extends AccessUnit {
        
        private final boolean iframe;

        /**
         * Instantiates an access unit with the given information.
         *
         * @param pts the presentation timestamp
         * @param dts the decoding timestamp
         * @param data the data to include into this AU
         * @param discont whether this access unit is discontinuous
         * @param iframe whether this AU is an I-frame
         */
        public VideoAccessUnit(long pts, long dts, byte[] data, boolean discont, boolean iframe) {
            super(pts, dts, data, discont);
            this.iframe = iframe;
        }
        
        /**
         * Gets whether this AU is an I-frame.
         *
         * @return whether this AU is an I-frame
         */
        public boolean isIFrame() {
            return iframe;
        }
    }

    
    /**
     * MPEG-2 video packetizer. Added information is whether the I-frames are
     * aligned with packets.
     */
    private static class VideoPacketizer extends AVPacketizer {
        
        private final boolean alignIFrames;

        /**
         * Instantiates a video packetizer with the given information.
         *
         * @param sid stream ID for the new stream
         * @param bufsize buffer size for this packetizer
         * @param alignIFrames whether to align the I-frames
         */
        public VideoPacketizer(StreamID sid, int bufsize, boolean alignIFrames) {
            super(sid, bufsize);
            this.alignIFrames = alignIFrames;
        }

        @Override
        protected boolean needPacketAlign(AccessUnit au) {
            // The cast holds because only VideoAccessUnit instances are written to these
            // packetizers.
            VideoAccessUnit vau = (VideoAccessUnit)au;
            // Discontinuous units always start a new packet. I-frames start one only when
            // alignment was requested.
            if (vau.isDiscontinuous() || (vau.isIFrame() && alignIFrames))
                return true;
            return false;
        }
    }
}
