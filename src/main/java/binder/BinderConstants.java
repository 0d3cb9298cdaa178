package binder;

import android.os.IBinder;

/** Transaction codes of the result receiver interface. */
public final class BinderConstants {
    public static final int code = IBinder.FIRST_CALL_TRANSACTION;

    private BinderConstants() {
    }
}
