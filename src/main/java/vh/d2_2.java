/*
 * Wraps a Tink Keyset proto and reads it: parsing raw bytes with an extension registry, the key
 * count, the primary key id and the keys wrapped as c2_2.
 */
package vh;

import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/** A keyset: z() the key count, A() the keys, y(i) one key, B() the primary key id. */
public final class d2_2 {
    public final Keyset a;

    public d2_2(Keyset a) {
        this.a = a;
    }

    /**
     * Invalid bytes throw InvalidProtocolBufferException, and then no wrapper is made.
     */
    public static d2_2 E(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new d2_2(Keyset.parseFrom(bytes, registry));
    }

    public int z() {
        return a.getKeyCount();
    }

    /**
     * Builds a new list on each call, wrapping the keys in proto order.
     */
    public List<c2_2> A() {
        List<c2_2> keys = new ArrayList<>();
        for (Keyset.Key key : a.getKeyList()) {
            keys.add(new c2_2(key));
        }
        return keys;
    }

    /**
     * The index must lie between 0 and z() - 1.
     */
    public c2_2 y(int index) {
        return new c2_2(a.getKey(index));
    }

    public int B() {
        return a.getPrimaryKeyId();
    }
}
