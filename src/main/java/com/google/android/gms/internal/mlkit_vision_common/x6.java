package com.google.android.gms.internal.mlkit_vision_common;

import androidx.media3.datasource.DataSource;

import java.io.IOException;

/** Data source helpers. */
public final class x6 {
    private x6() {
    }

    /** Closes the source, ignoring a failure to close. */
    public static void b(DataSource dataSource) {
        if (dataSource == null) {
            return;
        }
        try {
            dataSource.close();
        } catch (IOException ignored) {
        }
    }
}
