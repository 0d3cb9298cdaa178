package androidx.camera.video.internal.audio;

/** A buffered audio stream: its buffer size in bytes (l), a whole number of frames of h bytes. */
public class p_2 {
    public int l;
    public final int h;

    public p_2(int frameSize, int bufferSize) {
        this.h = frameSize;
        this.l = bufferSize;
    }
}
