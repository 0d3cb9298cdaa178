/*
 * Exposes DEFAULT_VALUE, which the static initializer sets to 0.
 */
package ai.calvalia.friend.core.common.utils;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentCacheHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new ConcurrentHashMap<>();
    }
}
