package androidx.media3.container;

/** Reads bits, most significant first, from a byte array. */
public final class t_2 {
    public final byte[] data;
    public int byteOffset;
    public int bitOffset;

    public t_2(byte[] data) {
        this.data = data;
    }

    /** The number of bits left to read. */
    public int b() {
        return (data.length - byteOffset) * 8 - bitOffset;
    }

    /** Reads the next count bits (at most 32) as an unsigned value. */
    public int i(int count) {
        int value = 0;
        for (int n = 0; n < count; n++) {
            int bit = (data[byteOffset] >> (7 - bitOffset)) & 1;
            value = (value << 1) | bit;
            if (++bitOffset == 8) {
                bitOffset = 0;
                byteOffset++;
            }
        }
        return value;
    }

    /** Skips to the start of the next byte, unless already at one. */
    public void c() {
        if (bitOffset != 0) {
            bitOffset = 0;
            byteOffset++;
        }
    }
}
