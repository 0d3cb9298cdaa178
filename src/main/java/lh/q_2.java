package lh;

import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The key manager registry: c makes a primitive from key data (legacy), b from a parsed key. */
public final class q_2 {
    /** Makes a primitive of a class from a key's serialized value. */
    public interface KeyManager {
        Object primitive(ByteString value, Class primitiveClass) throws GeneralSecurityException;
    }

    /** Makes a primitive of a class from a parsed key. */
    public interface PrimitiveConstructor {
        Object primitive(c_2 key, Class primitiveClass) throws GeneralSecurityException;
    }

    public static final Map<String, KeyManager> a = new ConcurrentHashMap<>();
    public static final Map<Class, PrimitiveConstructor> d = new ConcurrentHashMap<>();

    private q_2() {
    }

    public static Object c(String typeUrl, ByteString value, Class primitiveClass) throws GeneralSecurityException {
        KeyManager manager = a.get(typeUrl);
        if (manager == null) {
            throw new GeneralSecurityException("No key manager found for key type " + typeUrl);
        }
        return manager.primitive(value, primitiveClass);
    }

    public static Object b(c_2 key, Class primitiveClass) throws GeneralSecurityException {
        PrimitiveConstructor constructor = d.get(key.getClass());
        if (constructor == null) {
            throw new GeneralSecurityException("No primitive constructor for " + key.getClass());
        }
        return constructor.primitive(key, primitiveClass);
    }
}
