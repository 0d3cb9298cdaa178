package com.google.crypto.tink.internal;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.security.GeneralSecurityException;

/** A key in its proto serialization: type URL, value, material type, prefix type and id requirement. */
public final class o {
    public final String a;
    public final ByteString b;
    public final KeyData.KeyMaterialType c;
    public final OutputPrefixType d;
    public final Integer e;

    private o(String a, ByteString b, KeyData.KeyMaterialType c, OutputPrefixType d, Integer e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    /** RAW keys take no id requirement; every other prefix type needs one. */
    public static o a(String typeUrl, ByteString value, KeyData.KeyMaterialType type, OutputPrefixType prefix, Integer idRequirement) throws GeneralSecurityException {
        if (prefix == OutputPrefixType.RAW) {
            if (idRequirement != null) {
                throw new GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.");
            }
        } else if (idRequirement == null) {
            throw new GeneralSecurityException("Keys with output prefix type different from raw should have an id requirement.");
        }
        return new o(typeUrl, value, type, prefix, idRequirement);
    }
}
