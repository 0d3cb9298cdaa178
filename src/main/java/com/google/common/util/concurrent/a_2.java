package com.google.common.util.concurrent;

import java.util.logging.Logger;

/** A logger made on first use: a.a() gives it. */
public final class a_2 {
    public static final a_2 a = new a_2("com.google.common.util.concurrent.ClosingFuture");

    private final String name;
    private volatile Logger logger;

    public a_2(String name) {
        this.name = name;
    }

    public Logger a() {
        Logger current = logger;
        if (current == null) {
            current = Logger.getLogger(name);
            logger = current;
        }
        return current;
    }
}
