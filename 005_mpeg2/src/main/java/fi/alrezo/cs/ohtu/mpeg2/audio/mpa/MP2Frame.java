/*
 * Serializes one Layer II frame: the header bytes, an optional 16-bit CRC, then the payload
 * followed by zero padding bits. The payload is buffered separately first, because the CRC
 * precedes it in the stream yet depends on its allocation and scfsi fields.
 */
package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

import fi.alrezo.cs.ohtu.mpeg2.audio.AudioFrame;
import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.CRC16;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MP2Frame implements AudioFrame {
	final private MP123Header header;
	final private MP2Data data;
	final private int paddingBits;
	
	public MP2Frame(MP123Header header,MP2Data data,int paddingBits) {
		this.header=header;
		this.data=data;
		this.paddingBits=paddingBits;
	}
	
	@Override
	public double getDuration() {
		// 1152 samples per frame, for example 0.024 s at 48000 Hz.
		return ((double)MP2Encoder.MP2_FRAME)/header.getSampleRate().getRate();
	}

	@Override
	public void writeTo(final BitOutputStream stream) throws IOException {
		ByteArrayOutputStream byteOut=new ByteArrayOutputStream();
		BitOutputStream bitOut=new BitOutputStream(byteOut, BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		CRC16 crc16 = (header.isCRCProtected() ? new CRC16() : null);
		
		// The CRC covers the last 16 bits of the header, then the allocations and scfsi.
		ByteArrayOutputStream headerOut=new ByteArrayOutputStream();
		BitOutputStream headerBits=new BitOutputStream(headerOut, BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		header.writeTo(headerBits);
		headerBits.close();
		byte[] headerBytes=headerOut.toByteArray();
		if(crc16!=null)
			crc16.update(headerBytes,2,2);
		for(byte b : headerBytes)
			stream.writeByte(b);
		data.writeTo(bitOut,crc16);
		// The padding count is the encoder's unused bit budget, bringing the payload to the
		// frame's length.
		for(int i=0;i<paddingBits;i++)
			bitOut.writeBit(0);
		
		bitOut.close();
		byte[] data=byteOut.toByteArray();
		
		if(crc16!=null) {
			stream.writeLowBits(crc16.getValue(),16);
		}
		
		for(byte b : data) {
			stream.writeByte(b);
		}
	}
}
