/*
 * Display listener that reacts only to display changes, forwarding the current rotation and any
 * new orientation to its d_2 owner. The owner's c field caches the last orientation so that
 * repeats are filtered out.
 */
package dev.renravex.mobile_scanner;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public final class c_2 implements DisplayManager.DisplayListener {

    public final d_2 a;

    public c_2(d_2 a) {
        this.a = a;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        d_2 owner = this.a;
        // The owner's d callback may be null, in which case the rotation is not read at all.
        androidx.camera.core.impl.utils.u_2 callback = owner.d;

        if (callback != null) {
            int rotation = owner.a().getRotation();
            callback.invoke(rotation);
        }

        // Notify on the main thread only when the orientation actually changed
        PlatformChannel.DeviceOrientation newOrientation = owner.b();
        if (newOrientation != owner.c) {
            // The cached value is stored before posting, so a second change with the same
            // orientation posts nothing.
            owner.c = newOrientation;
            new Handler(Looper.getMainLooper()).post(new com.bytedance.realx.video.c_2(
                    owner,
                    newOrientation,
                    19
            ));
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }

}
