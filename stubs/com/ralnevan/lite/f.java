package com.ralnevan.lite;

/** Stand-in for the native crash SDK's state: a the application context it was started with (null until the host sets it). */
public final class f {
    public static android.content.Context a;

    private f() {
    }
}
