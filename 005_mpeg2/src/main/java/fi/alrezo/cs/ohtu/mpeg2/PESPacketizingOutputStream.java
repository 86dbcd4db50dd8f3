package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that packetizes contents written to it into
 * packets based on the provided PESPacket template or streamID.
 * 
 * The contents of the template packet will be overwritten as
 * necessary.
 * 
 * If a ProgramStream underlyingStream is given, it will
 * be used to write into it PESPackets when they are produced.
 * If a BitOutputStream underlyingStream is given, the produced
 * PESPackets are instead written into it with PESPacket.writeTo().
 */
public class PESPacketizingOutputStream extends OutputStream implements
        PESPacketAboutToResetListener {

	private BitOutputStream bos;
	private ProgramStream ps;
	private PESPacket template;
	private int maxPacketLength;
	/**
	 * Set by any write; only dirty packets are emitted, so template-only packets are never
	 * written.
	 */
	private boolean dirty = false;

	public PESPacketizingOutputStream(BitOutputStream stream, StreamID streamID) {
		this(stream, new PESPacket(streamID));
	}

	public PESPacketizingOutputStream(BitOutputStream stream,
			PESPacket template) {
		setUnderlyingBOS(stream);
		setTemplate(template);
		setMaxPacketLength(0xffff);
	}

	public PESPacketizingOutputStream(ProgramStream stream, StreamID streamID) {
		this(stream, new PESPacket(streamID));
	}

	public PESPacketizingOutputStream(ProgramStream stream, PESPacket template) {
		setUnderlyingPS(stream);
		setTemplate(template);
		setMaxPacketLength(0xffff);
	}

	public BitOutputStream getUnderlyingBOS() {
		return this.bos;
	}

	public void setUnderlyingBOS(BitOutputStream bos) {
		this.bos = bos;
		this.ps = null;
	}

	public ProgramStream getUnderlyingPS() {
		return this.ps;
	}

	public void setUnderlyingPS(ProgramStream ps) {
		this.ps = ps;
		this.bos = null;
	}

	public int getMaxPacketLength() {
		return this.maxPacketLength;
	}

	public void setMaxPacketLength(int length) {
		if (!(1 <= length && length <= 0xffff)) {
			throw new IllegalArgumentException(
					"Length must be in range [1..65535]");
		}
		this.maxPacketLength = length;
	}

	public PESPacket getTemplate() {
		return this.template;
	}

	public void setTemplate(PESPacket template) {
		if (this.template != null) {
			// The old template is reset while still listened to, so pending data is flushed before
			// it is detached.
			this.template.reset();
			this.template.removeAboutToResetListener(this);
		}
		// Reset before the listener is added: stray data in the new template is dropped, not
		// emitted.
		template.reset();
		template.addAboutToResetListener(this);
		this.template = template;
	}

	@Override
	public void write(int byteValue) throws IOException {
		if (this.template.getPacketLength() >= maxPacketLength) {
			// The reset triggers aboutToReset, which flushes the full packet before this byte
			// starts the next one.
			this.template.reset();
		}
		this.template.getStream().writeByte((byte) byteValue);
		dirty = true;
	}

	@Override
	public void flush() throws IOException {
		if (!dirty) {
			return;
		}
		// Cleared before writing because the reset below calls back into flush; the flag makes
		// that call a no-op.
		dirty = false;
		if (this.bos != null) {
			this.template.writeTo(bos);
			this.bos.flush();
		} else {
			assert (this.ps != null);
			this.ps.writePacket(this.template);
		}
		this.template.reset();
	}

	@Override
	public void close() throws IOException {
		this.flush();
		if (this.bos != null) {
			this.bos.close();
		} else {
			assert (this.ps != null);
			this.ps.close();
		}
	}

	@Override
	public void aboutToReset(PESPacket packet) throws IOException {
		this.flush();
	}
}
