/*
 * Stand-in for the azhon AppUpdate library's DownloadManager (the library is not served by the
 * registry): the update settings taken from a builder, under the field names the app reads
 * (a context, b versionCode, d apkUrl, e apkName, g downloadPath, h smallIcon, i description,
 * q notifyId).
 */
package com.azhon.appupdate.manager;

import android.app.Application;

public final class DownloadManager {
    private static DownloadManager instance;

    public final Application a;
    public final int b;
    public final String d;
    public final String e;
    public final String f;
    public final String g;
    public final int h;
    public final String i;
    public final String j;
    public final boolean o;
    public final int q;
    /** A download is running (DownloadService). */
    public volatile boolean p;

    private DownloadManager(a_2 builder) {
        a = builder.a;
        b = builder.e;
        d = builder.c;
        e = builder.d;
        f = builder.f;
        g = builder.g;
        h = builder.h;
        i = builder.i;
        j = builder.j;
        o = builder.o;
        q = builder.p;
    }

    /** Builds the shared manager from the builder, or returns the current one for null. */
    public static synchronized DownloadManager getInstance(a_2 builder) {
        if (builder != null) {
            instance = new DownloadManager(builder);
        }
        return instance;
    }
}
