package app.localweb;

import cache.LocalResourceCache;

/** The process's local pay-page package (null until one is set up). */
public final class LocalResourceCacheHolder {
    public static LocalResourceCache instance;

    private LocalResourceCacheHolder() {
    }
}
