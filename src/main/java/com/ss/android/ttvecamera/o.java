package com.ss.android.ttvecamera;

/** The app's merged object, its role chosen by kind; kind 6 is one environment data detail item. */
public class o {
    public final int kind;

    public o(int kind) {
        this.kind = kind;
    }
}
