package identifier;

import java.lang.reflect.Method;

/** The vendor id provider found by reflection: its class, an instance and the method that reads the id. */
public final class IdentifierManager {
    public static Class<?> providerClass;
    public static Object idProvider;
    public static Method getIdMethod;

    private IdentifierManager() {
    }
}
