package com.google.android.gms.internal.mlkit_common;

import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.manager.a_2;

/** The app's access to the update library's shared DownloadManager. */
public final class m {
    /** The session that jsservice.events.ConnectionManager builds this for (it keeps no reference). */
    public Object session;

    private m() {
    }

    public m(Object session) {
        this.session = session;
    }

    /** Builds the shared manager from the builder; null returns the current one. */
    public static DownloadManager h(a_2 builder) {
        return DownloadManager.getInstance(builder);
    }
}
