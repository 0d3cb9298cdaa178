package ai.calvalia.friend.core.shared.utils;

import android.content.Context;
import android.util.LruCache;

import kotlin.jvm.functions.Function0;

/** Lazy initializer by kind; kind 19 makes a Multiplexer image loader's memory cache: an LRU of a quarter of
 * the memory class, in bytes of bitmaps. */
public final class a_2 implements Function0<Object> {
    public final Object a;
    public final int b;

    public a_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Object invoke() {
        Context context = (Context) ((app.gc.Multiplexer) a).payload;
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int megabytes = am != null ? am.getMemoryClass() : 64;
        return new LruCache<Object, android.graphics.Bitmap>(megabytes * 1024 * 1024 / 4) {
            @Override
            protected int sizeOf(Object key, android.graphics.Bitmap value) {
                return value.getByteCount();
            }
        };
    }
}
