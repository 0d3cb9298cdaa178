package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReference;

/** The primitive registry: a the current wrappers; a(cls) the input primitive class of the wrapper for cls. */
public final class h_2 {
    public static final h_2 b = new h_2();
    public final AtomicReference<n> a = new AtomicReference<>(new n());

    public Class a(Class cls) throws GeneralSecurityException {
        lh.p_2 wrapper = (lh.p_2) a.get().b.get(cls);
        if (wrapper == null) {
            throw new GeneralSecurityException("No wrapper found for " + cls.getName());
        }
        return wrapper.b();
    }
}
