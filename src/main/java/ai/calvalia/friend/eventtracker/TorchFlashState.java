/*
 * Holds one boolean, enabled, which answers both interface methods a and b and gates
 * isTorchRequested. The int constructor sets it from a quirk lookup, the boolean constructor sets
 * it directly, and setEnabled changes it later. The static applyTorch ignores that flag and
 * rebuilds a capture config with the flash turned off.
 */
package ai.calvalia.friend.eventtracker;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;
import androidx.camera.camera2.internal.h1_2;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import app.camera2.j1_2;
import app.camera2.m0;
import app.camera2.n1_2;
import app.camera2.s0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class TorchFlashState implements coil3.util.d_2 {
    public boolean enabled;

    public TorchFlashState() {
        this(false);
    }

    public TorchFlashState(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Variant 5 looks up SurfaceOrderQuirk through o1.a_2.a, and every other value looks up
     * TorchIsClosedAfterImageCapturingQuirk through a1.c_2.a; enabled is true when c returns
     * non-null.
     */
    public TorchFlashState(int variant) {
        switch (variant) {
            case 5:
                enabled = o1.a_2.a.c(SurfaceOrderQuirk.class) != null;
                return;
            default:
                enabled = a1.c_2.a.c(TorchIsClosedAfterImageCapturingQuirk.class) != null;
                return;
        }
    }

    /**
     * Copies the config's c, each s0_2 in a, and b into a new h1_2. It then adds an option setting
     * FLASH_MODE to 0 (FLASH_MODE_OFF) and returns what e builds.
     */
    public static m0 applyTorch(m0 captureConfig) {
        h1_2 builder = new h1_2();
        builder.a = captureConfig.c;
        Iterator it = Collections.unmodifiableList(captureConfig.a).iterator();
        while (it.hasNext()) {
            builder.d((s0_2) it.next());
        }
        builder.c(captureConfig.b);
        j1_2 options = j1_2.w();
        Integer flashOff = 0;
        options.z(x0.a_2.v(CaptureRequest.FLASH_MODE), flashOff);
        builder.c(new x0.a_2(n1_2.v(options)));
        return builder.e();
    }

    @Override
    public boolean a() {
        return enabled;
    }

    /**
     * The size argument is ignored; only the flag matters.
     */
    @Override
    public boolean b(g8.f size) {
        return enabled;
    }

    /**
     * Returns true only when enabled and requested are both true and some request has FLASH_MODE 2
     * (FLASH_MODE_TORCH). Requests without a flash mode are skipped, an empty list gives false,
     * and the list must hold CaptureRequest objects or the cast fails.
     */
    public boolean isTorchRequested(ArrayList list, boolean requested) {
        if (enabled && requested) {
            for (CaptureRequest captureRequest : (ArrayList<CaptureRequest>) list) {
                Integer num = captureRequest.get(CaptureRequest.FLASH_MODE);
                if (num != null && num.intValue() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
    }
}
