package vh;

import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.OutputPrefixType;

/** One key of a keyset: A() its data, B() its id, C() its prefix type, D() its status, E() whether it has data. */
public final class c2_2 {
    public final Keyset.Key a;

    public c2_2(Keyset.Key a) {
        this.a = a;
    }

    public t1_2 A() {
        return new t1_2(a.getKeyData());
    }

    public int B() {
        return a.getKeyId();
    }

    public OutputPrefixType C() {
        return a.getOutputPrefixType();
    }

    public KeyStatusType D() {
        return a.getStatus();
    }

    public boolean E() {
        return a.hasKeyData();
    }
}
