package com.ss.android.ttvecamera;

import appupdate.Logger;
import io.reactivex.rxjava3.exceptions.a_2;

/**
 * The app's merged object, its role chosen by kind: kind 1 is the app update library's logger,
 * writing through a_2; kind 6 is one environment data detail item.
 */
public class o implements Logger {
    public final int kind;

    public o(int kind) {
        this.kind = kind;
    }

    @Override
    public void e(String tag, String msg) {
        a_2.j(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        a_2.m(tag, msg);
    }
}
