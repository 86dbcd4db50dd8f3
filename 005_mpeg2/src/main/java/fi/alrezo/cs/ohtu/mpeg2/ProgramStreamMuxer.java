package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Multiplexes audio and video packetizers into a program stream. Output is
 * written in chunks of fixed size; a pack header starts every
 * <code>chunksPerPack</code>th chunk, followed by a system header either only
 * in the first pack or in every pack. Unused space in a chunk is filled with a
 * padding packet.
 */
public class ProgramStreamMuxer implements PacketizerListener {

	static private final double DEFAULT_PACK_RATE = 2.0;
	static private final int DEFAULT_CHUNK = 2048;
	private final int chunkSize;
	private int chunksPerPack;

	//
	// for passing audio/video stream packetizers and timebase offsets
	//
	private static class StreamDesc {
		public final AVPacketizer avp;
		public final long tboff;

		public StreamDesc(AVPacketizer avp, long tboff) {
			this.avp = avp;
			this.tboff = tboff;
		}
	}

	//
	// stuff related to all packs
	//

	private long chunkCount = 0;
	private long bytesOut = 0;

	//
	// stuff related to system headers
	//

	private boolean syshdrOnce = true; /*
										 * insert a system_header only before
										 * the first chunk
										 */

	//
	// main stuff
	//

	private boolean initing = true;
	private final BitOutputStream bout;
	private final SystemHeader syshdr;
	private final List<StreamDesc> streams = new ArrayList<StreamDesc>();
	private IOException ioe = null;

	/**
	 * Creates a new program stream muxer with default settings: chunk size of
	 * 2048 bytes and approximately 2 packs per second.
	 * 
	 * @param bitrate
	 *            overall program stream rate
	 * @param stream
	 *            output stream to write
	 */
	public ProgramStreamMuxer(BitOutputStream stream, int bitrate) {
		this(stream, bitrate, DEFAULT_CHUNK, DEFAULT_PACK_RATE);
	}

	/**
	 * Creates a new program stream muxer with custom settings.
	 * 
	 * @param bitrate
	 *            overall program stream rate
	 * @param stream
	 *            output stream to write
	 * @param chunkSize
	 *            size of one output chunk in bytes
	 * @param packRate
	 *            approximate pack headers per second
	 */
	public ProgramStreamMuxer(BitOutputStream stream, int bitrate,
			int chunkSize, double packRate) {
		// Converts the bitrate to units of 50 bytes per second, rounding up; 1000000 becomes 2500.
		int muxrate = (bitrate + 400 - 1) / 400; // round up
		this.chunkSize = chunkSize;
		this.bout = stream;
		syshdr = new SystemHeader(muxrate, 0, 0);
		syshdr.setFixedRate(true);
		setPackRate(packRate);

		// With 2048-byte chunks, rate bound 2500 gives 2500 * 50 / 2048, about 61 chunks per
		// second.
		if (getChunkRate() < 2.0f)
			throw new IllegalArgumentException(
					"chunk rate has to be at least 2 chunks/s");
	}

	/**
	 * Read method. Returns an approximation of the rate of pack headers in the
	 * stream.
	 * 
	 * @return pack headers per one second
	 */
	public float getPackRate() {
		// Derived from the chunk rate, so truncating chunksPerPack makes this differ from the
		// requested rate.
		return ((float) syshdr.getRateBound()) * ((float) 50.0) / chunkSize
				/ chunksPerPack;
	}

	/**
	 * Read method. Returns count of chunks per pack.
	 * 
	 * @return chunks per pack
	 */
	public int getChunksPerPack() {
		return chunksPerPack;
	}

	/**
	 * Read method. If this muxer was set to a fixed rate mode with {@link
	 * #setFixedRate(boolean)}, the returned value will be true.
	 * 
	 * @return is the content CBR or not?
	 */
	public boolean isFixedRate() {
		return syshdr.isFixedRate();
	}

	/**
	 * Read method. If this muxer was set or not to a system once mode with
	 * {@link #setSystemHeaderOnce(boolean)}, the returned value will be true or
	 * false.
	 * 
	 * @return only one system header or one per pack?
	 */
	public boolean isSystemHeaderOnce() {
		return syshdrOnce;
	}

	/**
	 * Write method. Sets the approximate rate of pack headers. The rate is
	 * converted to a whole count of chunks per pack, at least one.
	 * 
	 * @param packRate
	 *            pack headers per second
	 */
	public void setPackRate(double packRate) {
		if (packRate < 1.5)
			throw new IllegalArgumentException(
					"pack rate has to be at least 1.5 packs/s");
		// For example 61 chunks/s at 2.0 packs/s gives 30 chunks per pack; a fraction is
		// truncated.
		chunksPerPack = (int) (getChunkRate() / packRate);
		if (chunksPerPack <= 0)
			chunksPerPack = 1;
	}

	/**
	 * Write method. Sets count of chunks per pack.
	 * 
	 * @param chunksPerPack
	 *            chunks per pack, at least one
	 */
	public void setChunksPerPack(int chunksPerPack) {
		if (chunksPerPack < 1)
			throw new IllegalArgumentException(
					"there has to be at least one chunk per pack");
		this.chunksPerPack = chunksPerPack;
	}

	/**
	 * Selects between fixed and variable bit rate mode. In case of fixed rate
	 * also padding packets are written.
	 * 
	 * @param fixedRate
	 *            true for fixed rate
	 */
	public void setFixedRate(boolean fixedRate) {
		// The fixed flag is copied into the system header, which may already have been written
		// once muxing starts.
		if (!initing)
			throw new IllegalStateException(
					"toggling VBR allowed only during init");
		syshdr.setFixedRate(fixedRate);
	}

	/**
	 * Select how often should the system header be written: only in the first
	 * pack, or in every pack.
	 * 
	 * @param syshdrOnce
	 *            true to write the system header only once
	 */
	public void setSystemHeaderOnce(boolean syshdrOnce) {
		this.syshdrOnce = syshdrOnce;
	}

	/**
	 * After catching the PacketizerListener.packetDataAvail callback it should
	 * be checked if there was an IOException. The returned exception is not
	 * thrown.
	 * 
	 * @return the IOException that stopped the muxing
	 */
	public IOException pollIOException() {
		return ioe;
	}

	/**
	 * Adds a stream for multiplexing. Streams can be added only before muxing
	 * starts.
	 * 
	 * @param avp
	 *            AVPacketizer object to be added
	 * @param tboff
	 *            value to be added to the timebase of this stream
	 */
	public void addStream(AVPacketizer avp, long tboff) {

		StreamID sid = avp.getStreamId();

		if (!initing)
			throw new IllegalStateException("adding streams is allowed only"
					+ " during init");

		// Each added stream raises the audio or video bound, so the header bounds count the added
		// streams.
		if (sid.isAudioStream())
			syshdr.setAudioBound(syshdr.getAudioBound() + 1);
		else if (sid.isVideoStream())
			syshdr.setVideoBound(syshdr.getVideoBound() + 1);

		avp.setPacketizerListener(this);
		syshdr.addStream(avp.getStreamId(), avp.getBufferSize());
		streams.add(new StreamDesc(avp, tboff));
	}

	/**
	 * Adds a stream for multiplexing. Streams can be added only before muxing
	 * starts.
	 * 
	 * @param avp
	 *            AVPacketizer object to be added
	 */
	public void addStream(AVPacketizer avp) {
		addStream(avp, 0);
	}

	/**
	 * Multiplexes packets from the packetizers added. On the first call the
	 * startup delays of the streams are calculated.
	 * 
	 * @param packetizer
	 *            the muxer stream
	 */
	public void packetDataAvail(AVPacketizer packetizer) {
		// Delays are computed on the first callback, which also ends the init phase so no streams
		// can be added afterwards.
		if (initing) {
			initing = false;
			calcDelays();
		}
		// After an IOException muxing stops for good; every later callback returns at once.
		if (ioe != null)
			return;
		try {
			schedule();
		} catch (IOException e) {
			ioe = e;
		}
	}

	/**
	 * Every pass writes exactly one chunk's worth of output, advancing the SCR by the time one
	 * chunk takes.
	 */
	private void schedule() throws IOException {

		/*
		 * Writes chunks until all streams have finished or a packetizer has no
		 * packet to give. The muxable stream with the smallest DTS is written
		 * next; if no stream is muxable, padding is written instead.
		 */

		for (;;) {

			boolean allFinished = true;
			long scr = scrNow();
			AVPacketizer selavp;
			long mindts;

			for (StreamDesc sd : streams) {
				AVPacketizer.State state = sd.avp.getState();
				if (state == AVPacketizer.State.WAITING)
					return;
				if (state != AVPacketizer.State.FINISHED)
					allFinished = false;
			}

			if (allFinished)
				return;

			//
			// find stream with smallest dts that waits for muxing
			//

			selavp = null;
			mindts = 0x7FFFFFFFFFFFFFFFL;

			for (StreamDesc sd : streams) {
				if (!sd.avp.isMuxable(scr, chunkSize))
					continue;
				// The first muxable stream is taken unconditionally; later ones only if their DTS
				// is smaller by clock comparison.
				if (mindts == 0x7FFFFFFFFFFFFFFFL
						|| ClockOps.isLessThan(sd.avp.getNextDts(), mindts)) {
					selavp = sd.avp;
					mindts = sd.avp.getNextDts();
				}
			}

			if (selavp != null) {
				// A DTS already behind the SCR means the decoder would run dry, which is only
				// reported.
				if (ClockOps.isLessThan(mindts, scr))
					System.err.println("buffer underflow, SCR " + scr);
				if (!writeChunk(selavp))
					return;
			} else
				writePadding();
		}
	}

	private boolean writeChunk(AVPacketizer avp) throws IOException {

		int payload = chunkSize;
		PackHeader pckhdr = null;

		//
		// preparing the pack header for chunks which are first in pack
		//

		if ((chunkCount % chunksPerPack) == 0) {
			pckhdr = new PackHeader(scrNow(), 0, syshdr.getRateBound(), 0);
			payload -= pckhdr.getHeaderLength();
			// The system header goes in the very first pack, or in every pack when syshdrOnce is
			// false.
			if (chunkCount == 0 || !syshdrOnce)
				payload -= syshdr.getHeaderLength();
			assert (payload > 0);
		}

		//
		// actual muxing
		//

		AudioVideoPESPacket pkt = avp.packetize(payload);
		// No packet means the packetizer has nothing to give; schedule stops until the next
		// callback.
		if (pkt == null)
			return false;
		
		assert (pkt.getTotalLength() <= payload);
		payload -= pkt.getTotalLength();

		// Leftover space must be zero or large enough to hold a padding packet.
		assert (payload == 0 || payload > 6);

		//
		// do the output
		//

		if (pckhdr != null) {
			pckhdr.writeTo(bout);
			if (chunkCount == 0 || !syshdrOnce)
				syshdr.writeTo(bout);
		}

		pkt.writeTo(bout);
		if (payload > 0)
			writePaddingPacket(payload);
		// The whole chunk is counted even when padding filled it, keeping the SCR in step.
		bytesOut += chunkSize;
		chunkCount++;
		return true;
	}

	private void writePaddingPacket(int size) throws IOException {
		// Starts from a size-1 packet to learn the header overhead, then grows the body so the
		// total equals size.
		PaddingPESPacket padding = new PaddingPESPacket(1);
		padding.setSize(padding.getSize() + (size - padding.getTotalLength()));
		padding.writeTo(bout);
	}

	private void writePadding() throws IOException {

		int payload = chunkSize;
		PackHeader pckhdr = null;

		// In variable rate mode nothing is written after the first chunk, yet the chunk is still
		// counted and the clock advances.
		if (syshdr.isFixedRate() || chunkCount == 0) {
			if ((chunkCount % chunksPerPack) == 0) {
				pckhdr = new PackHeader(scrNow(), 0, syshdr.getRateBound(), 0);
				payload -= pckhdr.getHeaderLength();
				if (chunkCount == 0 || !syshdrOnce)
					payload -= syshdr.getHeaderLength();
			}

			if (pckhdr != null) {
				pckhdr.writeTo(bout);
				if (chunkCount == 0 || !syshdrOnce)
					syshdr.writeTo(bout);
			}

			if (payload > 0)
				writePaddingPacket(payload);
		}

		bytesOut += chunkSize;
		chunkCount++;
	}

	private long scrNow() {
		return bytesToTicks(bytesOut);
	}

	private float getChunkRate() {
		return ((float) syshdr.getRateBound()) * ((float) 50.0) / chunkSize;
	}

	private void calcDelays() {

		/*
		 * The startup delay is the time needed to send the desired buffering
		 * of all streams; it is added to the timebase offset of every stream.
		 */

		long startupDelay = 0;

		// The delay is the time to send the desired buffering of all streams together.
		for (StreamDesc sd : streams)
			startupDelay += bytesToTicks(sd.avp.getDesiredBuffering());

		for (StreamDesc sd : streams)
			sd.avp.setTimebaseOffset(startupDelay + sd.tboff);
	}

	private long bytesToTicks(long bcount) {
		// Converts bytes to 90 kHz ticks at rate bound units of 50 bytes/s; 2048 bytes at 2500
		// gives 1474 ticks.
		return (bcount * 90000) / (syshdr.getRateBound() * 50);
	}
}
