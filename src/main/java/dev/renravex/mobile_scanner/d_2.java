package dev.renravex.mobile_scanner;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

/**
 * Follows the display's orientation for the scanner (c_2 listens to the display manager): d hears
 * each new rotation, c is the last orientation sent to Dart through the event handler.
 */
public final class d_2 {
    public final Activity activity;
    public final a_2 handler;
    public androidx.camera.core.impl.utils.u_2 d;
    public PlatformChannel.DeviceOrientation c;

    public d_2(Activity activity, a_2 handler, androidx.camera.core.impl.utils.u_2 callback) {
        this.activity = activity;
        this.handler = handler;
        this.d = callback;
    }

    /** The activity's display. */
    @SuppressWarnings("deprecation")
    public Display a() {
        return activity.getWindowManager().getDefaultDisplay();
    }

    /** The device orientation from the display's rotation and the configuration's orientation. */
    public PlatformChannel.DeviceOrientation b() {
        int rotation = a().getRotation();
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90
                    ? PlatformChannel.DeviceOrientation.PORTRAIT_UP : PlatformChannel.DeviceOrientation.PORTRAIT_DOWN;
        }
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90
                ? PlatformChannel.DeviceOrientation.LANDSCAPE_LEFT : PlatformChannel.DeviceOrientation.LANDSCAPE_RIGHT;
    }
}
