/*
 * Three unrelated static helpers: choosing a call-state notifier from an int, building a d0_2 over
 * a read-only option bundle with auto-flash, focus and exposure settings, and pushing the summed
 * elevation of a view's ancestors into a MaterialShape's state. The helpers share no state and can
 * be called in any order.
 */
package app.media;

import android.view.View;
import android.view.ViewParent;

import androidx.camera.core.d0_2;
import androidx.core.view.ViewCompat;

import app.camera2.MutableConfig;
import app.camera2.ReadOnlyConfig;
import app.ui.elevation.ElevationOverlayProvider;

import cameraoptions.AutoFlashConfig;
import cameraoptions.ExposureConfig;
import cameraoptions.FocusConfig;

import com.tencent.smtt.sdk.t0_2;

import deviceinfo.AlternateCallStateNotifier;
import deviceinfo.DefaultCallStateNotifier;
import deviceinfo.MaterialShape;
import deviceinfo.MaterialShapeState;

import transfer.CallStateNotifier;

public abstract class ViewUtils
{
    /**
     * Only 1 selects AlternateCallStateNotifier; 0 and every other value give
     * DefaultCallStateNotifier.
     */
    public static CallStateNotifier forType(int i)
    {
        if (i == 0) {
            return new DefaultCallStateNotifier();
        }
        if (i != 1) {
            return new DefaultCallStateNotifier();
        }
        return new AlternateCallStateNotifier();
    }

    /**
     * Five entries go into the mutable bundle before it is passed to ReadOnlyConfig.from and
     * wrapped in the returned d0_2.
     */
    public static d0_2 buildConfig() {
        AutoFlashConfig autoFlashConfig = new AutoFlashConfig();
        FocusConfig focusConfig = new FocusConfig();
        ExposureConfig exposureConfig = new ExposureConfig();

        MutableConfig baseConfig = MutableConfig.create();
        // The builder wraps the same bundle; the options are written to the bundle directly.
        new t0_2(baseConfig);

        baseConfig.insert(d0_2.M, autoFlashConfig);
        baseConfig.insert(d0_2.N, focusConfig);
        baseConfig.insert(d0_2.O, exposureConfig);
        baseConfig.insert(d0_2.W, 0);
        baseConfig.insert(d0_2.X, true);

        return new d0_2(ReadOnlyConfig.from(baseConfig));
    }

    /**
     * Does nothing unless the shape's overlay provider exists and is enabled.
     */
    public static void updateElevation(View  view, MaterialShape materialShape) {
        ElevationOverlayProvider elevationOverlayProvider = materialShape.state.elevationOverlayProvider;
        if (elevationOverlayProvider != null && elevationOverlayProvider.enabled) {
            float elevation = 0.0f;
            // Adds ViewCompat.getElevation for each ancestor that is a View and stops at the first
            // parent that is not one. For example, parents at 2 and 4 give 6.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                elevation += ViewCompat.getElevation((View) parent);
            }
            MaterialShapeState materialShapeDrawableState = materialShape.state;
            // The callback fires only when the sum differs from the stored value, so calling again
            // on an unchanged hierarchy does not notify again.
            if (materialShapeDrawableState.parentElevation != elevation) {
                materialShapeDrawableState.parentElevation = elevation;
                materialShape.onElevationChanged();
            }
        }
    }
}
