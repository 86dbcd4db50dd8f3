package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;

import java.io.IOException;

/**
 * 2.4.1 Program stream
 * 
 * mpeg2.ProgramStream provides a means of writing raw mpeg2.PES packets, along with
 * the necessary headers inserted at their appropriate positions in the stream,
 * to a <code>BitOutputStream</code>.
 * 
 * The active pack is written before the next packet whenever it has been
 * changed or dirtied.
 * 
 */

public class ProgramStream implements PackDirtiedListener {
	Pack pack = null;
	/**
	 * Starts true so the first packet written is always preceded by a pack header.
	 */
	private boolean dirtyPack = true;

	private BitOutputStream stream;

	/**
	 * Creates a new mpeg2.ProgramStream writing to the given
	 * <code>BitOutputStream</code>.
	 * 
	 * @param stream
	 *            The <code>BitOutputStream</code> for output by this program
	 *            stream.
	 */
	public ProgramStream(BitOutputStream stream) {
		this.stream = stream;
	}

	/**
	 * Returns the <code>BitOutputStream</code> that this program stream is
	 * currently writing to.
	 * 
	 * @return The target stream.
	 */
	public BitOutputStream getStream() {
		return stream;
	}

	/**
	 * Changes the target stream for this program stream to output to.
	 * 
	 * @param stream
	 *            The new target stream
	 */
	public void setStream(BitOutputStream stream) {
		this.stream = stream;
	}

	/**
	 * Gets the active pack for this program stream.
	 * 
	 * @return The active mpeg2.Pack object
	 */
	public Pack getActivePack() {
		return pack;
	}

	/**
	 * Sets the active pack for this program stream. The pack needs to be marked
	 * active before any new packets are written to the stream so that this
	 * instance knows to insert it between newly written packets.
	 * 
	 * @param pack
	 *            The mpeg2.Pack object to be set as the active pack
	 */
	public void setActivePack(Pack pack) {
		// Setting the same pack again does nothing, so it is not written out again.
		if (this.pack == pack)
			return;
		// Detaches from the old pack so its later changes no longer mark this stream dirty.
		if (this.pack != null)
			this.pack.removeDirtiedListener(this);
		this.pack = pack;
		// A null pack throws here, after the old pack has already been replaced.
		pack.addDirtiedListener(this);
		dirtyPack = true;
	}

	/**
	 * Writes a packet to the program stream, optionally prepending a pack
	 * header if the active pack has been changed or has changed since.
	 * 
	 * @param packet
	 *            mpeg2.PESPacket to write to program stream.
	 * @throws IOException
	 */
	public void writePacket(PESPacket packet) throws IOException {
		// The pack is written only when it changed or was replaced, and always before the packet
		// that follows.
		if (dirtyPack) {
			if (pack == null)
				throw new IllegalStateException(
						"Attempted to write a packet without an active pack!");
			pack.writeTo(stream);
			dirtyPack = false;
		}
		packet.writeTo(stream);
	}

	/**
	 * Closes the program stream by writing an MPEG_program_end_code and
	 * closing the target stream.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {
		StartCode.PS_END.writeTo(stream);
		stream.close();
	}

	/**
	 * If the active pack is dirtied, it will be marked as dirty so that it is
	 * written to the stream before the next packet.
	 * 
	 * @param pack
	 *            the dirtied pack
	 */
	public void packDirtied(Pack pack) {
		// Only the active pack is listened to, since listeners are moved in setActivePack.
		assert (pack == this.pack);
		dirtyPack = true;
	}
}
