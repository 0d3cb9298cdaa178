/*
 * Consumer whose behaviour is chosen by the kind passed at construction. Kind 0 takes a
 * SurfaceRequest.Result, kind 1 takes window layout info, and any other kind takes
 * TransformationInfo and updates every output surface in a map.
 */
package dev.renravex.mobile_scanner;

import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.x_2;
import androidx.core.util.Consumer;

import io.flutter.embedding.android.FlutterView;

import surface.OutputSurface;
import target.OutputTarget;

import java.util.Map;
import java.util.Set;

public final class g_2 implements Consumer {

    public final int a;
    public final Object b;

    /**
     * The object must match the kind: a Surface for 0, a FlutterView for 1, otherwise a Map from
     * OutputTarget to OutputSurface. A mismatch throws ClassCastException in accept.
     */
    public g_2(Object obj, int kind) {
        this.a = kind;
        this.b = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (a) {
            // Releases the surface once the result arrives
            case 0 -> {
                Surface surface = (Surface) b;
                SurfaceRequest.Result result = (SurfaceRequest.Result) obj;
                surface.release();
                // Throws NullPointerException for a null result, after the surface has already
                // been released.
                result.getClass();
            }

            // Forwards window layout info to the Flutter view
            case 1 -> {
                androidx.window.layout.i_2 info = (androidx.window.layout.i_2) obj;
                FlutterView view = (FlutterView) this.b;
                view.setWindowInfoListenerDisplayFeatures(info);
            }

            // Pushes the adjusted rotation to every registered output
            default -> {
                Map targets = (Map) b;
                androidx.camera.core.SurfaceRequest.TransformationInfo transformationInfo = (androidx.camera.core.SurfaceRequest.TransformationInfo) obj;
                // Each entry is handled on its own; an empty map does nothing.
                for (Map.Entry entry : (Set<Map.Entry>) targets.entrySet()) {
                    // For example, with a rotation of 90 and a target at 0 degrees this gives
                    // 90; if that target is mirrored it becomes -90.
                    int degrees = transformationInfo.getRotationDegrees() - ((OutputTarget) entry.getKey()).rotationDegrees;
                    // With rotation 270 and a target at 90, the difference is 180, which becomes
                    // -180 when the target is mirrored.
                    if (((OutputTarget) entry.getKey()).mirrored) {
                        degrees = -degrees;
                    }
                    int rotationRounded = x_2.k(degrees);
                    OutputSurface value = (OutputSurface) entry.getValue();
                    // A null surface in the map throws here, before anything is posted for that
                    // entry.
                    value.getClass();
                    com.google.android.gms.internal.mlkit_vision_common.p_2.d(new com.bytedance.realx.video.g_2(
                            value,
                            rotationRounded,
                            -1,
                            4
                    ));
                }
            }
        }
    }

}
