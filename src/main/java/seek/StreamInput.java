package seek;

/** Stream bytes read from a position: peek copies without moving it. */
public class StreamInput {
    private final byte[] data;
    private final long position;

    public StreamInput(byte[] data, long position) {
        this.data = data;
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    public long getLength() {
        return data.length;
    }

    public void peek(int offset, int length, byte[] target) {
        System.arraycopy(data, (int) position + offset, target, offset, length);
    }
}
