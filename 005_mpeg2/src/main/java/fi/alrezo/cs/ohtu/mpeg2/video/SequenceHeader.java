/*
 * Holds the values of a video sequence header as fixed-width unsigned fields and enum codes, and
 * writes them to a BitOutputStream in header order. The constructor sends the sizes and the bit
 * rate through their setters, so the zero checks also apply at construction. writeTo needs both
 * enum values to be set, because it calls writeTo on each of them.
 */
package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCodeEmulationException;
import fi.alrezo.cs.ohtu.mpeg2.util.UnsignedIntegerField;

import java.io.IOException;

/**
 * A sequence header.
 */

public class SequenceHeader {
	/**
	 * Each constant writes its code as a 4-bit field, so SAMPLE_SQUARE writes 0001. The codes
	 * start at 1, so no constant writes 0000.
	 */
	public enum AspectRatioInformation {
		SAMPLE_SQUARE(1), 
		DISPLAY_3_4(2), 
		DISPLAY_9_16(3), 
		DISPLAY_1_2_21(4);

		private UnsignedIntegerField field;

		AspectRatioInformation(int value) {
			this.field = new UnsignedIntegerField(4, value);
		}

		public void writeTo(BitOutputStream stream) throws IOException {
			field.writeTo(stream);
		}
	};

	/**
	 * The eight constants map to codes 1 to 8, and each is written as a 4-bit field.
	 */
	public enum FrameRateCode {
		RATE_23_976(1), RATE_24(2), RATE_25(3), RATE_29_97(4), RATE_30(5), RATE_50(
				6), RATE_59_94(7), RATE_60(8);

		private UnsignedIntegerField field;

		FrameRateCode(int value) {
			this.field = new UnsignedIntegerField(4, value);
		}
		
		public void writeTo(BitOutputStream stream) throws IOException {
			field.writeTo(stream);
		}
	};

	/**
	 * Created at declaration so that it exists before the constructor calls
	 * setHorizontalSizeValue; the other fields are created inside the constructor.
	 */
	private UnsignedIntegerField horizontalSizeValue = new UnsignedIntegerField(
			12);
	private UnsignedIntegerField verticalSizeValue;

	private AspectRatioInformation aspectRatioInformation;
	private FrameRateCode frameRateCode;

	private UnsignedIntegerField bitRateValue;

	private UnsignedIntegerField vbvBufferSizeValue;

	public SequenceHeader(int horizontalSizeValue, int verticalSizeValue,
			AspectRatioInformation ratio, FrameRateCode rate, int bitRateValue,
			int vbvBufferSizeValue) {
		setHorizontalSizeValue(horizontalSizeValue);
		// Must be created before setVerticalSizeValue runs on the next line, otherwise that setter
		// would dereference null.
		this.verticalSizeValue = new UnsignedIntegerField(12);
		setVerticalSizeValue(verticalSizeValue);
		this.aspectRatioInformation = ratio;
		this.frameRateCode = rate;
		// 18 bits wide; setBitRateValue below writes into this instance, so the creation must come
		// first.
		this.bitRateValue = new UnsignedIntegerField(18);
		setBitRateValue(bitRateValue);
		this.vbvBufferSizeValue = new UnsignedIntegerField(10,
				vbvBufferSizeValue);
	}

	public long getHorizontalSizeValue() {
		return horizontalSizeValue.getValue();
	}

	public void setHorizontalSizeValue(int horizontalSizeValue) {
		// A zero size is rejected here, but this method does not check any upper bound.
		if (horizontalSizeValue == 0)
			throw new StartCodeEmulationException(
					"horizontalSizeValue must be non-zero");
		this.horizontalSizeValue.setValue(horizontalSizeValue);
	}

	public long getVerticalSizeValue() {
		return verticalSizeValue.getValue();
	}

	public void setVerticalSizeValue(int verticalSizeValue) {
		if (verticalSizeValue == 0)
			throw new StartCodeEmulationException(
					"verticalSizeValue must be non-zero");
		this.verticalSizeValue.setValue(verticalSizeValue);
	}

	public AspectRatioInformation getAspectRatioInformation() {
		return aspectRatioInformation;
	}

	public void setAspectRatioInformation(
			AspectRatioInformation aspectRatioInformation) {
		this.aspectRatioInformation = aspectRatioInformation;
	}

	public FrameRateCode getFrameRateCode() {
		return frameRateCode;
	}

	public void setFrameRateCode(FrameRateCode frameRateCode) {
		this.frameRateCode = frameRateCode;
	}

	public long getBitRateValue() {
		return bitRateValue.getValue();
	}

	/**
	 * Unlike the two size setters, this one accepts zero.
	 */
	public void setBitRateValue(int bitRateValue) {
		this.bitRateValue.setValue(bitRateValue);
	}

	public long getVBVBufferSizeValue() {
		return vbvBufferSizeValue.getValue();
	}

	public void setVBVBufferSizeValue(int vbvBufferSizeValue) {
		this.vbvBufferSizeValue.setValue(vbvBufferSizeValue);
	}

	/**
	 * After the start code this writes 12+12+4+4+18+1+10+1+1+1 = 64 bits, and the field order must
	 * not change.
	 */
	public void writeTo(BitOutputStream stream) throws IOException {
		StartCode.SEQUENCE_HEADER.writeTo(stream);
		horizontalSizeValue.writeTo(stream);
		verticalSizeValue.writeTo(stream);
		aspectRatioInformation.writeTo(stream);
		frameRateCode.writeTo(stream);
		bitRateValue.writeTo(stream);
		
		// Marker bit
		stream.writeBit(1);
		vbvBufferSizeValue.writeTo(stream);
		
		// Note: optional matrices currently not supported by this class.
		
		// constrained_parameters_flag
		stream.writeBit(0);
		// Only the default intra and non-intra matrices are used, so
		// load_intra_quantizer_matrix and load_non_intra_quantizer_matrix
		// are set to 0.
		stream.writeBit(0);
		// This last flag is zero, so no quantizer matrix data follows it.
		stream.writeBit(0);
		
	}

}
