package b5;

/** Media helpers. */
public final class d0_2 {
    private d0_2() {
    }

    /** Bytes a sample of one channel takes in a PCM encoding. */
    public static int s(int encoding) {
        switch (encoding) {
            case 3: // 8 bit
                return 1;
            case 2: // 16 bit
            case 268435456: // 16 bit big-endian
                return 2;
            case 21: // 24 bit
            case 1342177280: // 24 bit big-endian
                return 3;
            case 4: // float
            case 22: // 32 bit
            case 1610612736: // 32 bit big-endian
                return 4;
            default:
                throw new IllegalArgumentException("Invalid PCM encoding: " + encoding);
        }
    }
}
