package com.ralnevan.lite;

/** The native crash SDK's state: a its tag. */
public final class f {
    public static Object a = "NativeCrash";

    private f() {
    }
}
