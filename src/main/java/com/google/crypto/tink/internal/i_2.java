package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The key parsers by type URL; a(serialization) parses a key. */
public final class i_2 {
    public static final i_2 b = new i_2();

    /** Parses one serialization into a key. */
    public interface Parser {
        lh.c_2 parse(o serialization) throws GeneralSecurityException;
    }

    public final Map<String, Parser> a = new ConcurrentHashMap<>();

    public lh.c_2 a(o serialization) throws GeneralSecurityException {
        Parser parser = a.get(serialization.a);
        if (parser == null) {
            throw new GeneralSecurityException("No key parser for type URL " + serialization.a);
        }
        return parser.parse(serialization);
    }
}
