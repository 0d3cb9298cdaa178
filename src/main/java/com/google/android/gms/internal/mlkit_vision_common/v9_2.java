package com.google.android.gms.internal.mlkit_vision_common;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

/** A timing monitor by name (f keeps them): a() starts a run, close() logs how long it took. */
public class v9_2 implements AutoCloseable {
    public static final HashMap<String, v9_2> f = new HashMap<>();

    private final String name;
    private long startedAt;

    public v9_2(String name) {
        this.name = name;
    }

    public void a() {
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void close() {
        if (name != null) {
            Log.d("PerfMonitor", name + ": " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
        }
    }
}
