package androidx.media3.container;

/**
 * Base of the watch protocol payload beans: f(byte[]) decodes a payload, r() encodes one, i() is
 * the encoded length and getVersion() the protocol version (field b).
 */
public class WatchPayload {
    public int b;
    /** The payload's sub-version, which the link sets beside the version. */
    public int subVersion;

    public WatchPayload() {
    }

    /** Decodes at once, so callers read the fields right after construction. */
    public WatchPayload(byte[] data) {
        parse(data);
    }

    /** Decodes data unless it is null; beans whose layout hangs on a kind call it once that is set. */
    protected final void parse(byte[] data) {
        if (data != null) {
            f(data);
        }
    }

    public void f(byte[] data) {
    }

    public byte[] r() {
        return new byte[0];
    }

    /** The name the device_watch senders call r() by. */
    public final byte[] toBytes() {
        return r();
    }

    public int i() {
        return 0;
    }

    public int getVersion() {
        return b;
    }

    public void setVersion(int version) {
        b = version;
    }
}
