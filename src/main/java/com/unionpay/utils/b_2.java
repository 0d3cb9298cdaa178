package com.unionpay.utils;

import sqlite.channel.ChannelResult;

/**
 * One SQLite operation as the sqflite channel carries it: a method name, its arguments, whether a
 * result is wanted, and where the outcome is reported.
 */
public abstract class b_2 {
    /** The argument under key, or null. */
    public abstract Object c(String key);

    /** The method name, such as "query" or "insert". */
    public abstract String d();

    /** True when the caller wants no result back (argument "noResult"). */
    public boolean e() {
        return Boolean.TRUE.equals(c("noResult"));
    }

    /** Where the outcome of this operation goes. */
    public abstract ChannelResult f();

    /** Whether a "transactionId" argument is present. */
    public abstract boolean g();
}
