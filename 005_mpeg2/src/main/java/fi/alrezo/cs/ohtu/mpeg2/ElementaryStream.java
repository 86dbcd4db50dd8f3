/*
 * Source of audio or video data that hands out packetizers; closing defaults to flushing.
 */
package fi.alrezo.cs.ohtu.mpeg2;

public abstract class ElementaryStream {
    public abstract AVPacketizer getPacketizer(int sid);
    public abstract void releasePacketizer(AVPacketizer esp);
    public abstract void flush();
    public void close() {
        this.flush();
    }
}
