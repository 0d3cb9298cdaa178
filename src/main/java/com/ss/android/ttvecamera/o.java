package com.ss.android.ttvecamera;

import appupdate.Logger;
import io.reactivex.rxjava3.exceptions.a_2;

/** The app's logger for a library, chosen by kind (1: the app update library), writing through a_2. */
public final class o implements Logger {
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
