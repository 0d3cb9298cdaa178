package com.google.android.gms.internal.mlkit_vision_common;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/** The app's error hook: an error that no one else can take is handed to RxJava's global handler. */
public final class x_2 {
    private x_2() {
    }

    public static void c(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}
