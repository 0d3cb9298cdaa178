package nl;

/** A frame callback: a(frameTimeNanos). */
public interface b_2 {
    void a(long frameTimeNanos);
}
