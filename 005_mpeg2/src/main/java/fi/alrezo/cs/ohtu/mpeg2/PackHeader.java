/*
 * Holds the fields of an MPEG pack header, checking each against its allowed range when set, and
 * writes them as a bit sequence to a BitOutputStream. The constructor creates each fixed-width
 * field before calling its setter, because the setters write into those fields. writeTo emits the
 * pack start code and a 01 prefix. It then writes the SCR base as three bit ranges split at 30 and
 * 15, each followed by a marker 1 bit. Next come the extension, a marker, the mux rate, seven 1
 * bits, the stuffing length and that many 0xFF bytes.
 */
package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;
import fi.alrezo.cs.ohtu.mpeg2.util.UnsignedIntegerField;

import java.io.IOException;

/**
 * 2.4.3.3    Pack header Syntax
 * 
 */

public class PackHeader {
	long scrBase;
	UnsignedIntegerField scrExtension;
	UnsignedIntegerField programMuxRate;
	UnsignedIntegerField stuffingLength;
	
	public PackHeader(long scrBase, int scrExtension, int programMuxRate, int stuffingLength) {
		setSCRBase(scrBase);
		this.scrExtension = new UnsignedIntegerField(9);
		setSCRExtension(scrExtension);
		this.programMuxRate = new UnsignedIntegerField(22);
		setProgramMuxRate(programMuxRate);
		this.stuffingLength = new UnsignedIntegerField(3);
		setStuffingLength(stuffingLength);
	}

	public long getSCRBase() {
		return scrBase;
	}

	public void setSCRBase(long scrBase) {
		// The upper limit 8589934591 is 2^33 - 1, the largest value the 33 bits written for the
		// base can hold.
		if (0 <= scrBase && scrBase <= 8589934591L) {
			this.scrBase = scrBase;
		} else {
			throw new IllegalArgumentException("SCR base must be in range [0..2^33 - 1]");
		}
	}

	public long getSCRExtension() {
		return scrExtension.getValue();
	}

	public void setSCRExtension(int scrExtension) {
		// The 9-bit field could hold up to 511, but only 0..299 is accepted.
		if (scrExtension >= 0 && scrExtension <= 299) {
			this.scrExtension.setValue(scrExtension);
		} else {
			throw new IllegalArgumentException("SCR extension must be in range [0..299]");
		}
	}

	public long getProgramMuxRate() {
		return programMuxRate.getValue();
	}

	public void setProgramMuxRate(int muxRate) {
		// Zero is rejected, and so is anything above 4194303 (2^22 - 1).
		if (1 <= muxRate && muxRate <= 4194303) {
			programMuxRate.setValue(muxRate);
		} else {
			throw new IllegalArgumentException("Program mux rate must not be zero");
		}
	}

	public int getStuffingLength() {
		return (int) stuffingLength.getValue();
	}

	public void setStuffingLength(int length) {
		if (length >= 0 && length <= 7) {
			stuffingLength.setValue(length);
		} else {
			throw new IllegalArgumentException("Stuffing length must be in range [0..7]");
		}
	}
	
	public void writeTo(BitOutputStream stream) throws IOException {
		
		StartCode.PACK.writeTo(stream);
		stream.writeBits(new int[]{0,1});
		stream.writeRangeBits(scrBase, 33, 30);
		stream.writeBit(1);
		stream.writeRangeBits(scrBase, 30, 15);
		stream.writeBit(1);
		stream.writeRangeBits(scrBase, 15, 0);
		stream.writeBit(1);
		scrExtension.writeTo(stream);
		stream.writeBit(1);
		programMuxRate.writeTo(stream);
		stream.writeBits(new int[]{1,1,1,1, 1,1,1});
		stuffingLength.writeTo(stream);
		for (int i=0; i<getStuffingLength(); i++) {
			stream.writeByte((byte) 0xFF);
		}
	}
	
	public int getHeaderLength() {
		// The bits written after the start code add up to 80 (2+33+3+9+1+22+7+3), which is ten
		// bytes; the four-byte start code brings this to 14. Each stuffing byte adds one more, so
		// a stuffing length of 3 gives 17.
		return 14 + getStuffingLength();
	}
}
