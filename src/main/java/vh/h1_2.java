/*
 * Holds an EncryptedKeyset proto that can only be made by parsing a stream, and hands out the
 * encrypted bytes wrapped as KeyBytes.
 */
package vh;

import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.InputStream;

/** An encrypted keyset: y() the encrypted bytes. */
public final class h1_2 {
    public final EncryptedKeyset a;

    private h1_2(EncryptedKeyset a) {
        this.a = a;
    }

    /**
     * A parse failure surfaces as IOException; the stream is read but not closed here.
     */
    public static h1_2 A(InputStream stream, ExtensionRegistryLite registry) throws IOException {
        return new h1_2(EncryptedKeyset.parseFrom(stream, registry));
    }

    public KeyBytes y() {
        return new KeyBytes(a.getEncryptedKeyset());
    }
}
