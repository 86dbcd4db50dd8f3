/*
 * Walks a program stream byte array one start code at a time, counting pack and system headers and
 * keeping every other packet, in stream order, as a Packet. The constructor does all parsing and
 * throws AssertionError on a missing start code, a pack header that is not MPEG-2, or any byte
 * after the end code; payload and first then read the finished list.
 */
package fi.alrezo.cs.ohtu.mpeg2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helper: splits an MPEG-2 program stream into its packs, packets and end code. */
class PSReader {
	/** One packet: its stream id, PTS in 90 kHz ticks (or -1) and payload. */
	static class Packet {
		final int id;
		final long pts;
		final byte[] payload;

		Packet(int id,long pts,byte[] payload) {
			this.id=id;
			this.pts=pts;
			this.payload=payload;
		}
	}

	final List<Packet> packets=new ArrayList<Packet>();
	int packs;
	int systemHeaders;
	boolean endCode;

	PSReader(byte[] ps) {
		int pos=0;
		while(pos<ps.length) {
			if(ps[pos]!=0 || ps[pos+1]!=0 || ps[pos+2]!=1)
				throw new AssertionError("no start code at "+pos);
			int id=ps[pos+3]&0xff;
			if(id==0xb9) {
				endCode=true;
				if(pos+4!=ps.length)
					throw new AssertionError("data after the end code");
				return;
			}
			if(id==0xba) {
				if((ps[pos+4]&0xc0)!=0x40)
					throw new AssertionError("not an MPEG-2 pack header at "+pos);
				packs++;
				// A pack header is 14 bytes plus as many stuffing bytes as the low three bits of
				// byte 13 give, so 0 stuffing moves pos by 14 and 7 by 21.
				pos+=14+(ps[pos+13]&7);
				continue;
			}
			int length=((ps[pos+4]&0xff)<<8)|(ps[pos+5]&0xff);
			int start=pos+6;
			long pts=-1;
			if(id==0xbb) {
				systemHeaders++;
			} else if(id>=0xc0 && id<0xf0) {
				int flags=ps[pos+7]&0xff;
				if((flags&0x80)!=0) {
					int p=pos+9;
					// The 33-bit PTS is spread over five bytes with the marker bits masked off,
					// giving ticks of the 90 kHz clock.
					pts=((long)(ps[p]&0x0e)<<29)|((ps[p+1]&0xff)<<22)|((ps[p+2]&0xfe)<<14)
							|((ps[p+3]&0xff)<<7)|((ps[p+4]&0xfe)>>1);
				}
				// Only ids 0xc0 to 0xef get their optional header skipped: the payload starts
				// after three header bytes plus the header data length in byte 8. Any other id
				// keeps its payload from byte 6.
				start=pos+9+(ps[pos+8]&0xff);
			}
			byte[] payload=new byte[pos+6+length-start];
			System.arraycopy(ps,start,payload,0,payload.length);
			if(id!=0xbb)
				packets.add(new Packet(id,pts,payload));
			pos+=6+length;
		}
	}

	/** The payloads of one stream joined in order. */
	byte[] payload(int id) {
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		for(Packet p : packets)
			if(p.id==id)
				out.write(p.payload,0,p.payload.length);
		return out.toByteArray();
	}

	Packet first(int id) {
		for(Packet p : packets)
			if(p.id==id)
				return p;
		return null;
	}
}
