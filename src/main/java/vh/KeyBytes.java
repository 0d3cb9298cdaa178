package vh;

import com.google.crypto.tink.shaded.protobuf.ByteString;

/** Bytes of a keyset proto field: size() and F() the bytes. */
public final class KeyBytes {
    public final ByteString a;

    public KeyBytes(ByteString a) {
        this.a = a;
    }

    public int size() {
        return a.size();
    }

    public byte[] F() {
        return a.toByteArray();
    }
}
