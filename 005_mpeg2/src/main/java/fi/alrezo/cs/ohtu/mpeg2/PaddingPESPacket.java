package fi.alrezo.cs.ohtu.mpeg2;

import java.io.IOException;

/**
 * 2.4.3.6 PES packet Semantics for padding stream
 * 
 * A padding packet consists of 0xFF bytes and is used to fill up space in the
 * program stream.
 * 
 */

public final class PaddingPESPacket extends PESPacket {
	private int size;

	public PaddingPESPacket(int size) {
		super(StreamID.PADDING);
		setSize(size);
	}

	/**
	 * Returns the size of this padding packet in bytes.
	 * 
	 * @return the size in bytes
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Sets the size of this padding packet. Size must be in interval [1..65535]
	 * .
	 * 
	 * @param size
	 *            the size in bytes
	 */
	public void setSize(int size) {
		if (size >= 1 && size <= 65535) {
			this.size = size;
			// Changing the size resets the packet so the body is rebuilt with the new byte count.
			reset();
		} else {
			throw new IllegalArgumentException("Size must be in range [1..65535]");
		}
	}

	/**
	 * Fills the packet body with exactly size bytes of 0xFF.
	 */
	protected void insertTemplateBytes() {
		try {
			for (int i = 0; i < size; i++)
				getStream().writeByte((byte) 0xFF);
		} catch (IOException e) {
			assert (false);
		}
	}
}
