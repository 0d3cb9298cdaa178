package b6;

/** A track output: b the format, f sample data, a sample metadata. */
public interface k0_2 {
    void b(androidx.media3.common.b_2 format);

    void f(int length, b5.q_2 data);

    void a(long timeUs, int flags, int size, int offset, Object cryptoData);
}
