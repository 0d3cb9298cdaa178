package com.google.crypto.tink.shaded.protobuf;

import java.security.GeneralSecurityException;
import java.security.Provider;

/** Engine wrapper: an instance of a JCA engine (digest, key generator...) for an algorithm. */
public interface a0_2 {
    /** The app's other roles of this type (the file sender) make no engine. */
    default Object e(String algorithm, Provider provider) throws GeneralSecurityException {
        throw new UnsupportedOperationException("not an engine wrapper");
    }
}
