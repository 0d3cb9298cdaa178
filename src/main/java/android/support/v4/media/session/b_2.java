package android.support.v4.media.session;

import android.os.Bundle;

/** Bundle helpers of the media session. */
public final class b_2 {
    private b_2() {
    }

    /** The bundle, set to unparcel with this library's class loader. */
    public static Bundle g(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(b_2.class.getClassLoader());
        }
        return bundle;
    }
}
