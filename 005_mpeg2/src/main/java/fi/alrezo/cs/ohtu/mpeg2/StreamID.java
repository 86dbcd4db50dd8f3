/*
 * Wraps a single stream_id byte. The constructor is private, so instances come only from the
 * constants and from the audio and video factories. Equality and hashing compare only this byte,
 * so two separately built instances with the same number are equal and work as HashMap keys.
 * writeTo puts the stream_id after a byte-aligned 0x000001 prefix.
 */
package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;

/**
 * Value as in 2.4.3.6 PES packet stream_id table.
 * 
 * Audio streams have ids 0xC0..0xDF and video streams 0xE0..0xEF.
 * 
 */

public class StreamID {

	public static final StreamID PROGRAM_MAP = new StreamID(0xBC);
	public static final StreamID PRIVATE_1 = new StreamID(0xBD);
	public static final StreamID PRIVATE_2 = new StreamID(0xBF);
	public static final StreamID ECM = new StreamID(0xF0);
	public static final StreamID EMM = new StreamID(0xF1);
	public static final StreamID PADDING = new StreamID(0xBE);
	public static final StreamID DSM_CC = new StreamID(0xF2);
	public static final StreamID ISO_13522 = new StreamID(0xF3);
	public static final StreamID H_222_1_TYPE_A = new StreamID(0xF4);
	public static final StreamID H_222_1_TYPE_B = new StreamID(0xF5);
	public static final StreamID H_222_1_TYPE_C = new StreamID(0xF6);
	public static final StreamID H_222_1_TYPE_D = new StreamID(0xF7);
	public static final StreamID H_222_1_TYPE_E = new StreamID(0xF8);
	public static final StreamID ANCILLARY = new StreamID(0xF9);
	public static final StreamID SL_PACKETIZED = new StreamID(0xFA);
	public static final StreamID FLEX_MUX = new StreamID(0xFB);
	public static final StreamID METADATA = new StreamID(0xFC);
	public static final StreamID EXTENDED = new StreamID(0xFD);
	public static final StreamID PROGRAM_DIRECTORY = new StreamID(0xFF);

	public static StreamID audio(int number) {
		if (number < 0x0 || number > 0x1F)
			throw new IllegalArgumentException(
					"Number must be in range [0..31]");
		// Maps 0..31 onto 0xC0..0xDF; for example audio(5) gives 0xC5 and audio(31) gives 0xDF.
		return new StreamID(0xC0 + number);
	}

	public static StreamID video(int number) {
		if (number < 0x0 || number > 0x0F)
			throw new IllegalArgumentException(
					"Number must be in range [0..15]");
		// Maps 0..15 onto 0xE0..0xEF; for example video(15) gives 0xEF.
		return new StreamID(0xE0 + number);
	}

	public boolean isAudioStream() {
		// This range covers exactly the values audio() can produce; constants such as PRIVATE_1
		// (0xBD) fall outside it.
		if (encodedValue >= 0xC0 && encodedValue < 0xE0)
			return true;
		return false;
	}

	public boolean isVideoStream() {
		// The upper limit 0xF0 excludes ECM and all later constants, leaving only what video()
		// produces.
		if (encodedValue >= 0xE0 && encodedValue < 0xF0)
			return true;
		return false;
	}

	public void writeTo(BitOutputStream stream) throws IOException {
		// Aligning first makes the 23 zero bits and single 1 bit form the 0x000001 prefix on a
		// byte boundary, before the 8-bit id.
		stream.byteAlign();
		for (int i = 0; i < 23; i++)
			stream.writeBit(0);
		stream.writeBit(1);
		stream.writeLowBits(encodedValue, 8);
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof StreamID) {
			StreamID another = (StreamID) other;
			if (encodedValue == another.encodedValue)
				return true;
			else
				return false;
		} else
			return false;
	}

	@Override
	public int hashCode() {
		// Returns the raw id byte, and SystemHeader.writeTo writes the low 8 bits of hashCode() as
		// each stream_id. Changing this value would alter that output.
		return encodedValue;
	}

	//
	// internal stuff
	//

	private final int encodedValue;

	private StreamID(int encodedValue) {
		this.encodedValue = encodedValue;
	}
}
