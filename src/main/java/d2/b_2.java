package d2;

import androidx.camera.core.h0_2;

import j1.j_2;

/** Whether a video profile matches a dynamic range filter. */
public final class b_2 {
    private b_2() {
    }

    public static boolean a(j_2 profile, h0_2 filter) {
        return (filter.a == 0 || filter.a == profile.j) && (filter.b == 0 || filter.b == profile.h);
    }
}
