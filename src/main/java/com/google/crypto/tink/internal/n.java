package com.google.crypto.tink.internal;

import java.util.HashMap;

/** A snapshot of the registered primitive wrappers: b by primitive class. */
public final class n {
    public final HashMap b = new HashMap();
}
