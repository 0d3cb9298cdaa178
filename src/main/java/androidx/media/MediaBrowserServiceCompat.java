package androidx.media;

import android.app.Service;
import android.os.IBinder;

import java.util.HashMap;

import x4.f;

/** A media browser service: e holds the connected clients by their messenger's binder. */
public abstract class MediaBrowserServiceCompat extends Service {
    public final HashMap<IBinder, f> e = new HashMap<>();
}
