package com.ss.android.ttvecamera;

import appupdate.Logger;
import io.reactivex.rxjava3.exceptions.AppLog;

/**
 * The app's merged object, its role chosen by kind: kind 1 is the app update library's logger,
 * writing through AppLog; kind 6 is one environment data detail item.
 */
public class o implements Logger {
    public final int kind;

    public o(int kind) {
        this.kind = kind;
    }

    @Override
    public void e(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        AppLog.debug(tag, msg);
    }
}
