package app.bytes;

import io.reactivex.rxjava3.internal.util.BackpressureHelper;

import java.util.concurrent.atomic.AtomicLong;

/** Small helpers shared by the byte and stream code. */
public final class Channels {
    private Channels() {
    }

    /** Adds n to the outstanding demand (capped at Long.MAX_VALUE) and returns the old demand. */
    public static long addRequest(AtomicLong requested, long n) {
        return BackpressureHelper.add(requested, n);
    }

    /** The app's folder for files of the given type (6: the log), made when missing; null without a context or when it can't be made. */
    public static String resolvePath(android.content.Context context, int type) {
        if (context == null) return null;
        java.io.File dir = new java.io.File(context.getFilesDir(), type == 6 ? "tbslog" : "tbs" + type);
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }
}
