package d2;

import androidx.camera.core.DynamicRange;

import j1.j_2;

/** Whether a video profile matches a dynamic range filter. */
public final class b_2 {
    private b_2() {
    }

    public static boolean a(j_2 profile, DynamicRange filter) {
        return (filter.getEncoding() == 0 || filter.getEncoding() == profile.j) && (filter.getBitDepth() == 0 || filter.getBitDepth() == profile.h);
    }
}
