/*
 * Callable whose kind selects the work: kind 0 returns an id from a lazily created shared
 * IdSource, and any other kind returns the active network info from the connectivity service. Kind
 * 0 must run off the main thread with a non-null context, and it holds the IdProvider class lock
 * for the whole lookup, including the getId call, so concurrent callers are served one at a time.
 */
package netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.internal.mlkit_vision_common.u6_2;

import java.util.concurrent.Callable;

import idprovider.IdProvider;
import idprovider.IdSource;

public final class ProbeCallable implements Callable {
    public final int kind;
    public final Context context;

    public ProbeCallable(Context ctx, int kind) {
        this.kind = kind;
        this.context = ctx;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                {
                    Context ctx = context;
                    String id;
                    synchronized (IdProvider.class) {
                        if (ctx == null) {
                            throw new RuntimeException("Context is null");
                        }
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            throw new IllegalStateException("Cannot be called from the main thread");
                        }
                        // Create the shared id source only once
                        if (IdProvider.source == null && !IdProvider.initialized) {
                            synchronized (IdProvider.class) {
                                if (IdProvider.source == null && !IdProvider.initialized) {
                                    IdProvider.source = u6_2.b();
                                    IdProvider.initialized = true;
                                }
                            }
                        }
                        IdSource source = IdProvider.source;
                        if (source != null) {
                            try {
                                return source.getId(ctx);
                            } catch (Exception ignored) {
                                // a failing source yields no id
                            }
                        }
                        // Reached when no source exists or getId threw, so the caller gets null
                        // instead of an exception.
                        id = null;
                    }
                    return id;
                }
            default:
                // Every kind other than 0 lands here, and the result may be null when no network
                // is active.
                Context ctx = context;
                return ((ConnectivityManager) ctx.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
        }
    }
}
