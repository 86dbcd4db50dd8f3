package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;

import java.io.IOException;

/** A slice header. */
public class SliceHeader {
	private int verticalPosition;
	private boolean verticalPositionExtensionEnabled;
	private int quantizerScaleCode;
	private boolean intraSlice;
	private boolean slicePictureIDEnabled;
	private int slicePictureID;

	/** Creates a new slice header. */
	public SliceHeader(int verticalPositionWithExtension, boolean verticalPositionExtensionEnabled, int quantizerScaleCode) {
		// The extension flag is set first because setVerticalPosition checks it; the other order
		// would reject positions above 175 that the extension allows.
		this.setVerticalPositionExtensionEnabled(verticalPositionExtensionEnabled);
		// Important to set this after vertical position extension.
		this.setVerticalPosition(verticalPositionWithExtension);
		this.setQuantizerScaleCode(quantizerScaleCode);
	}

	/**
	 * Range is 1..175 without the extension and 1..1024 with it.
	 */
	public void setVerticalPosition(int verticalPosition) {
		if (verticalPosition <= 0)
			throw new IllegalArgumentException("Argument verticalPosition must be greater than or equal to 1.");
		else if (!this.verticalPositionExtensionEnabled && verticalPosition > 175)
			throw new IllegalArgumentException("Argument verticalPosition is too large to be expressed without the vertical position extension.");
		else if (this.verticalPositionExtensionEnabled && verticalPosition > 1024)
			throw new IllegalArgumentException("Argument verticalPosition is too large to be expressed even with the vertical position extension.");
		
		// OK. Store.
		this.verticalPosition = verticalPosition;
	}
	public int getVerticalPosition() {
		return this.verticalPosition;
	}
	
	public boolean isVerticalPositionExtensionEnabled() {
		return this.verticalPositionExtensionEnabled;
	}
	public void setVerticalPositionExtensionEnabled(boolean verticalPositionExtensionEnabled) {
		// Turning the extension off is refused while a stored position needs it, which keeps the
		// position always writable.
		if (!verticalPositionExtensionEnabled && this.verticalPosition > 175)
			throw new IllegalArgumentException("The current vertical position is too large to be expressed without the vertical position extension.");

		this.verticalPositionExtensionEnabled = verticalPositionExtensionEnabled;
	}
	
	public void setQuantizerScaleCode(int quantizerScaleCode) {
		if (1 <= quantizerScaleCode && quantizerScaleCode <= 31)
			this.quantizerScaleCode = quantizerScaleCode;
		else
			throw new IllegalArgumentException("Argument quantizerScaleCode must be in range [1..31].");
	}
	public int getQuantizerScaleCode() {
		return quantizerScaleCode;
	}
	public boolean isIntraSlice() {
		return intraSlice;
	}
	public void setIntraSlice(boolean intraSlice) {
		this.intraSlice = intraSlice;
	}
	public int getSlicePictureID() {
		// Reading the ID is refused unless it was set, so a zero ID is never mistaken for a real
		// one.
		if (this.slicePictureIDEnabled)
			return slicePictureID;
		else
			throw new IllegalStateException("slicePictureID is not set.");
	}
	public void setSlicePictureID(int slicePictureID) {
		if (slicePictureID >= 0 && slicePictureID <= 63) {
			this.slicePictureID = slicePictureID;
			this.slicePictureIDEnabled = true;
		}
		else
			throw new IllegalArgumentException("Argument slicePictureID must be in range [0..63]");
	}

	public void unsetSlicePictureID() {
		// Disable slice picture ID, mark it as zero.
		this.slicePictureID = 0;
		this.slicePictureIDEnabled = false;
	}
	public boolean isSlicePictureIDEnabled() {
		return this.slicePictureIDEnabled;
	}

	/**
	 * Writes the slice header to given stream. Does not write any of the
	 * contents. Writing of contents must be handled by outside logic.
	 * 
	 * @param stream
	 *            The stream to write the slice header to.
	 * @throws IOException
	 *             An I/O error occurred while writing.
	 */
	public void writeTo(BitOutputStream stream) throws IOException {
		// Slice start code, handle vertical position extension.
		if (verticalPositionExtensionEnabled) {
			// Splits a 1-based position into a 7-bit part and a high part; position 300 gives 44
			// with extension 2.
			int slice_vertical_position = ((verticalPosition - 1) % 128) + 1;
			int slice_vertical_position_extension = (verticalPosition - 1) / 128;
			
			StartCode.slice(slice_vertical_position).writeTo(stream);
			stream.writeLowBits(slice_vertical_position_extension, 3);
			
			
		} else {
			StartCode.slice(verticalPosition).writeTo(stream);
		}
		
		// quantizer_scale_code
		stream.writeLowBits(quantizerScaleCode, 5);
		
		// Optional header data only if intra_slice or slice_picture_id_enabled is set.
		if (intraSlice || slicePictureIDEnabled) {
		    // slice_extension_flag
		    stream.writeBit(1);
		    
		    if (intraSlice)
		    	stream.writeBit(1);
		    else
		    	stream.writeBit(0);
		    
		    if (slicePictureIDEnabled)
		    	stream.writeBit(1);
		    else
		    	stream.writeBit(0);
		    
		    // Six bits are always written in this block; while the ID is unset it is 0.
		    stream.writeLowBits(slicePictureID, 6);
		}
		
		// extra_information_slice
		stream.writeBit(0);
	}
}
