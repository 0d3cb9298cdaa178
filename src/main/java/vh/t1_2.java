package vh;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;

/** Key data: A() the material type, B() the type URL, C() the serialized key. */
public final class t1_2 {
    public final KeyData a;

    public t1_2(KeyData a) {
        this.a = a;
    }

    public KeyData.KeyMaterialType A() {
        return a.getKeyMaterialType();
    }

    public String B() {
        return a.getTypeUrl();
    }

    public ByteString C() {
        return a.getValue();
    }
}
