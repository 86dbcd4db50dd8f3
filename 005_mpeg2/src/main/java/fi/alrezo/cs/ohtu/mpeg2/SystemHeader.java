package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;
import fi.alrezo.cs.ohtu.mpeg2.util.UnsignedIntegerField;

import java.io.IOException;
import java.util.HashMap;

/**
 * Program stream system header.
 * 
 * system_header_start_code is specified as a 32-bit code 0x000001BB. It is
 * followed by the header length, rate_bound, audio_bound, fixed_flag,
 * CSPS_flag, audio and video lock flags, video_bound,
 * packet_rate_restriction_flag, reserved bits and the buffer bounds of each
 * stream.
 * 
 */

public class SystemHeader {
	private int rateBound;
	private int videoBound;
	private int audioBound;
	private boolean fixedRate;
	private boolean audioLocked;
	private boolean videoLocked;
	private HashMap<StreamID, StreamInfo> streams;

	private static class StreamInfo {
		private final UnsignedIntegerField pstdScale;
		private final UnsignedIntegerField pstdBufBound;

		public StreamInfo(boolean pstdScale, int pstdBufBound) {
			this.pstdScale = new UnsignedIntegerField(1, pstdScale ? 1 : 0);
			this.pstdBufBound = new UnsignedIntegerField(13, pstdBufBound);
		}

		/**
		 * The bound is counted in 128-byte units, or 1024-byte units when the scale bit is set.
		 */
		public int getBufferSize() {
			return (pstdScale.getValue() == 0 ? 128 : 1024)
					* ((int) pstdBufBound.getValue());
		}

		public void writeTo(BitOutputStream stream) throws IOException {
			pstdScale.writeTo(stream);
			pstdBufBound.writeTo(stream);
		}
	}

	/**
	 * Creates a system header.
	 * 
	 * @param rateBound
	 *            The maximum rate (measured in units of 50 bytes/second) of the
	 *            MPEG-2 stream. The value of the rate_bound shall be greater
	 *            than or equal to the value of any program_mux_rate in each
	 *            Pack Header throughout the program stream.
	 * @param audioBound
	 *            The maximum number of audio streams in the mpeg2.ProgramStream.
	 * @param videoBound
	 *            The maximum number of video streams in the mpeg2.ProgramStream.
	 * @param fixedRate
	 *            Value of the fixed_flag: TRUE for fixed bit rate operation.
	 * @param audioLocked
	 *            A FALSE audioLocked field means that the throughout the
	 *            program stream the amount of time for the system target
	 *            decoder's audio clock to process one audio access unit
	 *            (measured according to the audio clock) shall not vary from
	 *            the nominal (measured according to the SCR) by more than 50
	 *            parts per million. When the value of the audioLocked field is
	 *            TRUE, and audio is present, the rate of the audio clocks in
	 *            each system target decoder is locked to the SCR field within
	 *            the ISO/IEC 13818 specification.
	 * @param videoLocked
	 *            A FALSE videoLocked field means that the throughout the
	 *            program stream the amount of time for the system target
	 *            decoder's video clock to process one video frame (measured
	 *            according to the video clock) shall not vary from the nominal
	 *            (measured according to the SCR) by more than 50 parts per
	 *            million. When the value of the videoLocked field is TRUE, and
	 *            video is present, the rate of the video clocks in each system
	 *            target decoder is locked to the SCR field within the ISO/IEC
	 *            13818 specification.
	 */

	public SystemHeader(int rateBound, int audioBound, int videoBound,
			boolean fixedRate, boolean audioLocked, boolean videoLocked) {
		setRateBound(rateBound);
		setAudioBound(audioBound);
		setVideoBound(videoBound);
		this.fixedRate = fixedRate;
		this.audioLocked = audioLocked;
		this.videoLocked = videoLocked;
		this.streams = new HashMap<StreamID, StreamInfo>();
	}

	public SystemHeader(int rateBound, int audioBound, int videoBound) {
		this(rateBound, audioBound, videoBound, false, false, false);
	}

	public int getRateBound() {
		return rateBound;
	}

	public int getAudioBound() {
		return audioBound;
	}

	public int getVideoBound() {
		return videoBound;
	}

	public boolean isFixedRate() {
		return fixedRate;
	}

	public boolean isAudioLocked() {
		return audioLocked;
	}

	public boolean isVideoLocked() {
		return videoLocked;
	}

	/**
	 * Change between fixed and variable rate mode.
	 * 
	 * @param fixedRate
	 *            Value of the fixed_flag: TRUE for fixed bit rate operation.
	 */
	public void setFixedRate(boolean fixedRate) {
		this.fixedRate = fixedRate;
	}

	/**
	 * Set audio locking mode.
	 * 
	 * @param audioLocked
	 *            A FALSE audioLocked field means that the throughout the
	 *            program stream the amount of time for the system target
	 *            decoder's audio clock to process one audio access unit
	 *            (measured according to the audio clock) shall not vary from
	 *            the nominal (measured according to the SCR) by more than 50
	 *            parts per million. When the value of the audioLocked field is
	 *            TRUE, and audio is present, the rate of the audio clocks in
	 *            each system target decoder is locked to the SCR field within
	 *            the ISO/IEC 13818 specification.
	 */
	public void setAudioLocked(boolean audioLocked) {
		this.audioLocked = audioLocked;
	}

	/**
	 * Set video locking mode.
	 * 
	 * @param videoLocked
	 *            A FALSE videoLocked field means that the throughout the
	 *            program stream the amount of time for the system target
	 *            decoder's video clock to process one video frame (measured
	 *            according to the video clock) shall not vary from the nominal
	 *            (measured according to the SCR) by more than 50 parts per
	 *            million. When the value of the videoLocked field is TRUE, and
	 *            video is present, the rate of the video clocks in each system
	 *            target decoder is locked to the SCR field within the ISO/IEC
	 *            13818 specification.
	 */
	public void setVideoLocked(boolean videoLocked) {
		this.videoLocked = videoLocked;
	}

	/**
	 * Sets rate bound. See constructor for definition of rate bound.
	 * 
	 * @param rateBound
	 *            must be in the range of 0 to 2**22-1, defined by ISO 13818
	 */
	public void setRateBound(int rateBound) {
		if (rateBound < 0 || rateBound > 4194303)
			throw new IllegalArgumentException(
					"rate bound must be in the range from 0 to 2**22 - 1");
		this.rateBound = rateBound;
	}

	/**
	 * Sets audio bound. See constructor for definition of audio bound.
	 * 
	 * @param audioBound
	 *            must be in the range of 0 to 32
	 */
	public void setAudioBound(int audioBound) {
		if (audioBound < 0 || audioBound > 32)
			throw new IllegalArgumentException(
					"audio bound must be in the range from 0 to 32");
		this.audioBound = audioBound;
	}

	/**
	 * Sets video bound. See constructor for definition of video bound.
	 * 
	 * @param videoBound
	 *            must be in the range of 0 to 16
	 */
	public void setVideoBound(int videoBound) {
		if (videoBound < 0 || videoBound > 16)
			throw new IllegalArgumentException(
					"video bound must be in the range from  0 to 16");
		this.videoBound = videoBound;
	}

	/**
	 * Adds new stream to system header, manual version.
	 * 
	 * @param sid
	 *            The stream identifier of the stream being added.
	 * @param pstdScale
	 *            Are the pstdBufBound buffer sizes scaled with 1 kbytes
	 *            instead of the usual 128 bytes?
	 * @param pstdBufBound
	 *            The constraint applied to this stream.
	 */
	public void addStream(StreamID sid, boolean pstdScale, int pstdBufBound) {
		// Adding the same id again replaces the earlier entry, so the stream count does not grow.
		streams.put(sid, new StreamInfo(pstdScale, pstdBufBound));
	}

	/**
	 * Adds new stream to system header, automatic version. Automatically 
	 * inserts correct pstdBufBound depending on the stream id and required
	 * buffer size.
	 * 
	 * @param sid
	 *            The stream identifier of the stream being added.
	 * @param bufSize
	 *            Buffer size required for outputting the stream.
	 */
	public void addStream(StreamID sid, int bufSize) {
		if (sid.isAudioStream()) {
			// Audio always uses 128-byte units, rounding up, so 4000 bytes becomes 32.
			addStream(sid, false, (bufSize+128-1)/128);
		} else if (sid.isVideoStream()) {
			// Video always uses 1024-byte units, rounding up, so 230000 bytes becomes 225.
			addStream(sid, true, (bufSize+1024-1)/1024);
		} else {
			// Other streams below 8192 use 128-byte units, rounding up.
			if (bufSize < 8192)
				addStream(sid, false, (bufSize+128-1)/128);
			else
				addStream(sid, true, (bufSize+1024-1)/1024);
		}
	}

	/**
	 * Removes a stream from system header.
	 * 
	 * @param sid
	 *            Specifies the stream_id of a stream to be removed from system
	 *            header changes are visible after system header has been
	 *            written.
	 */
	public void removeStream(StreamID sid) {
		streams.remove(sid);
	}
	
	/**
	 * Reads the output stream buffer size for a stream.
	 * 
	 * @param sid
	 *            Specifies the stream_id.
	 */
	
	public int getStreamBufferSize(StreamID sid) {
		// Throws NullPointerException for an id that was never added.
		return streams.get(sid).getBufferSize();
	}

	public void writeTo(BitOutputStream stream) throws IOException {
		StartCode.PS_SYSTEM_HEADER.writeTo(stream);
		
		// +3 bytes for each stream follow a fixed header of 6 bytes.
		stream.writeLowBits(6+streams.size()*3, 16);
		stream.writeBit(1);
		stream.writeLowBits(rateBound, 22);
		stream.writeBit(1);
		stream.writeLowBits(audioBound, 6);
		stream.writeBit(fixedRate ? 1 : 0);
		// csps field is not used
		stream.writeBit(0);
		stream.writeBit(audioLocked ? 1 : 0);
		stream.writeBit(videoLocked ? 1 : 0);
		stream.writeBit(1);
		stream.writeLowBits(videoBound, 5);
		// packet_rate_restriction field is not used
		stream.writeBit(0);
		// reserved 7 bits
		stream.writeLowBits(((long) 1<<7)-1, 7);
		
		// HashMap order is unspecified, so the per-stream entries may appear in any order.
		for (StreamID id : streams.keySet()) {
			// Relies on hashCode returning the raw stream id byte.
			stream.writeLowBits(id.hashCode(), 8);
			// Each entry has two fixed 1 bits before the scale bit and the 13-bit bound, 3 bytes
			// in all.
			stream.writeBit(1);
			stream.writeBit(1);
			streams.get(id).writeTo(stream);
		}
		
	}
	
	/**
	 * Twelve bytes are the start code, length field and fixed fields, plus 3 per stream; two
	 * streams give 18.
	 */
	public int getHeaderLength() {
		int len = 12;
		for (StreamID id : streams.keySet())
			len += 3;
		return len;
	}
}
