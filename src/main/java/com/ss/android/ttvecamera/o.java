package com.ss.android.ttvecamera;

import appupdate.Logger;
import io.reactivex.rxjava3.exceptions.AppLog;

/**
 * The app's merged object, its role chosen by kind: kind 1 is the app update library's logger,
 * writing through AppLog; kind 6 is one environment data detail item.
 */
public class o implements Logger {
    public final int kind;
    /** Kind 6: the item's offset in seconds and its value. */
    public int offsetSec;
    public long value;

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
