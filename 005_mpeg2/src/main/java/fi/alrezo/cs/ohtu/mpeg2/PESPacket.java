package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Represents an arbitrary PES Packet, by itself and as part of a PES stream.
 */
public class PESPacket {

	private final ArrayList<Integer> bytes;
	private final StreamID streamID;
	private BitOutputStream stream;
	private ArrayList<PESPacketAboutToResetListener> resetListeners;

	public PESPacket(StreamID streamID) {
		this.streamID = streamID;
		this.bytes = new ArrayList<Integer>();
		this.stream = new BitOutputStream(new ByteAppenderOutputStream(),
				BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		this.resetListeners = new ArrayList<PESPacketAboutToResetListener>();
	}

	/**
	 * @return the StreamID of the packet
	 */
	public final StreamID getStreamID() {
		return this.streamID;
	}

	/**
	 * @return the total length of the packet minus 6 bytes
	 */
	public final int getPacketLength() {
		// Excludes the 6-byte start code, stream id and length prefix.
		return bytes.size();
	}

	/**
	 * @return the total length of the packet
	 */
	public final int getTotalLength() {
		return bytes.size() + 6;
	}

	/**
	 * @return a bit-level interface for writing into the packet contents
	 */
	public final BitOutputStream getStream() {
		return this.stream;
	}

	/**
	 * Calls all registered resetListeners!
	 */
	public final void reset() {
		// Listeners run first so a packetizing stream can flush the packet's contents before they
		// are cleared.
		try {
			for (PESPacketAboutToResetListener l : resetListeners) {
				l.aboutToReset(this);
			}
			bytes.clear();
			// Any partial byte held in the bit stream is flushed, then the list cleared again so
			// those bits do not survive the reset.
			stream.byteAlign();
			bytes.clear();
			this.insertTemplateBytes();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes the PES packet into a stream as specified by
	 * BitOutputStream stream.
	 * 
	 * @param stream
	 *            the stream where the packet is written
	 * 
	 * @throws java.io.IOException
	 *             if writing to the stream fails
	 */
	public final void writeTo(BitOutputStream stream) throws IOException {
		// Checked before byteAlign, so pending bits alone do not make a packet writable.
		if (this.getPacketLength() == 0)
			throw new IllegalStateException(
					"Writing zero-length packets is not allowed");
		this.stream.byteAlign();
		streamID.writeTo(stream);
		// The 16-bit length field is why the payload is limited to 0xffff bytes.
		stream.writeLowBits(this.getPacketLength(), 16);
		for (int b : bytes) {
			stream.writeByte((byte) b);
		}
	}

	public final void addAboutToResetListener(PESPacketAboutToResetListener listener) {
		this.resetListeners.add(listener);
	}

	public final PESPacketAboutToResetListener[] getAboutToResetListeners() {
		return resetListeners.toArray(new PESPacketAboutToResetListener[0]);
	}

	public final void removeAboutToResetListener(PESPacketAboutToResetListener listener) {
		this.resetListeners.remove(listener);
	}

	protected void insertTemplateBytes() {
	}

	private class ByteAppenderOutputStream extends OutputStream {

		@Override
		public void write(int b) throws IOException {
			// Bytes beyond 0xffff would not fit the length field.
			if (getPacketLength() >= 0xffff) {
				throw new IOException("Packet already topped up");
			}
			bytes.add(b);
		}
	}
}
