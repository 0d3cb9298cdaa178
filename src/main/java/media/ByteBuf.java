package media;

/** A byte array read from a position up to a limit. */
public final class ByteBuf {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    /** Makes room for length bytes (new data when the array is too small) and reads from 0. */
    public void reset(int length) {
        resetData(length, data.length < length ? new byte[length] : data);
    }

    public void resetData(int length, byte[] bytes) {
        data = bytes;
        limit = length;
        position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
