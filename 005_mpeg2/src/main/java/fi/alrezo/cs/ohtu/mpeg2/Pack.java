/*
 * Holds the pack header fields and an optional system header and writes them, in that order, to a
 * bit stream. The setters for clock reference, mux rate and stuffing change the pack header and
 * notify every dirtied listener, but only when the stored value actually changes.
 */
package fi.alrezo.cs.ohtu.mpeg2;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A class to represent an MPEG-2 Pack, which is essentially a group of
 * PES Packets preceeded by an MPEG-2 PackStartCode.
 */
public class Pack {

    private PackHeader packHeader;
    private SystemHeader systemHeader;

    private ArrayList<PackDirtiedListener> dirtiedListeners;

    public Pack(double scr, int muxRate) {
        this.packHeader = new PackHeader(0, (byte) 0, (byte) 1, 0);
        // The listener list must exist before the setters below run, since they iterate it.
        this.dirtiedListeners = new ArrayList<PackDirtiedListener>();
        this.setSystemClockReference(scr);
        this.setProgramMuxRate(muxRate);
    }

    public SystemHeader getSystemHeader() {
        return systemHeader;
    }

    public void setSystemHeader(SystemHeader systemHeader) {
        this.systemHeader = systemHeader;
    }

    public double getSystemClockReference() {
        // The base counts 90 kHz ticks and the extension counts 27 MHz ticks within one, so 1.5 s
        // is base 135000, extension 0.
        return (packHeader.getSCRBase() * 300 + packHeader.getSCRExtension()) / 2.7E07;
    }

    public void setSystemClockReference(double scr) {
        // A value within one 27 MHz tick of the current one counts as unchanged and notifies no
        // listener.
        if (Math.abs(scr - getSystemClockReference()) < 1 / 2.7E07) {
            return;
        }

        if (scr < 0) {
            throw new IllegalArgumentException("SCR must be non-zero");
        }

        // Rounds to the nearest 27 MHz tick and splits it: 27000150 ticks give base 90000 and
        // extension 150; the base wraps at 33 bits.
        long ticks = (long) (scr * 2.7E07 + 0.5);
        this.packHeader.setSCRBase((ticks / 300) % (1L << 33L));
        this.packHeader.setSCRExtension((int) (ticks % 300));

        for (PackDirtiedListener listener : dirtiedListeners) {
            listener.packDirtied(this);
        }
    }

    public int getProgramMuxRate() {
        // The header stores the rate in units of 50, so a stored 20000 reads back as 1000000.
        return (int)packHeader.getProgramMuxRate() * 50;
    }

    public void setProgramMuxRate(int rate) {
        // Any rate that rounds down to the stored field, e.g. 1000000 to 1000049 for field 20000,
        // counts as unchanged.
        if (getProgramMuxRate() <= rate && rate <= getProgramMuxRate() + 49) {
            return;
        }
        if (!(50 <= rate && rate <= 50*(1<<22))) {
            throw new IllegalArgumentException(
                    "The mux rate must be in the range [1..50*2^22]");
        }
        // Integer division drops any remainder below 50.
        packHeader.setProgramMuxRate(rate/50);
        for (PackDirtiedListener listener : dirtiedListeners) {
            listener.packDirtied(this);
        }
    }

    public int getStuffingLength() {
        return packHeader.getStuffingLength();
    }

    public void setStuffingLength(int length) {
        if (this.packHeader.getStuffingLength() == length) {
            return;
        }
        packHeader.setStuffingLength(length);
        for (PackDirtiedListener listener : dirtiedListeners) {
                listener.packDirtied(this);
        }
    }

    public final void addDirtiedListener(PackDirtiedListener listener) {
        this.dirtiedListeners.add(listener);
    }

    public final PackDirtiedListener[] getDirtiedListeners() {
        return dirtiedListeners.toArray(new PackDirtiedListener[0]);
    }

    public final void removeDirtiedListener(PackDirtiedListener listener) {
        this.dirtiedListeners.remove(listener);
    }

    public void writeTo(BitOutputStream stream) throws IOException {
        // The system header, when set, follows the pack header.
        packHeader.writeTo(stream);
        if (systemHeader != null) {
            systemHeader.writeTo(stream);
        }
    }
}
