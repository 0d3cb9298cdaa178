package com.lormeza.syncservice.logging;

/** Log levels of the HTTP logging interceptor; 0 is no level. */
public final class Level {
    public static final int NONE = 1;
    public static final int BASIC = 2;
    public static final int HEADERS = 3;
    public static final int BODY = 4;

    private Level() {
    }
}
