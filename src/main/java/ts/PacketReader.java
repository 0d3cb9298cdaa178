package ts;

import media.ByteBuf;

/** Reads an MPEG-TS packet's program clock reference. */
public final class PacketReader {
    private PacketReader() {
    }

    /**
     * The PCR base (90 kHz) of the 188-byte packet at start when its PID is pid and its adaptation
     * field carries one, else C.TIME_UNSET.
     */
    public static long readTimestamp(ByteBuf buffer, int start, int pid) {
        byte[] d = buffer.data;
        if (start + 188 > buffer.limit || ((d[start + 1] & 0x1f) << 8 | (d[start + 2] & 0xff)) != pid) {
            return -9223372036854775807L;
        }
        boolean adaptation = (d[start + 3] & 0x20) != 0;
        if (!adaptation || (d[start + 4] & 0xff) < 7 || (d[start + 5] & 0x10) == 0) {
            return -9223372036854775807L;
        }
        int p = start + 6;
        return (d[p] & 0xffL) << 25 | (d[p + 1] & 0xffL) << 17 | (d[p + 2] & 0xffL) << 9
                | (d[p + 3] & 0xffL) << 1 | (d[p + 4] & 0xffL) >> 7;
    }
}
