package com.google.android.gms.internal.mlkit_common;

import androidx.camera.camera2.internal.k1;
import androidx.camera.core.internal.CameraUseCaseAdapter;

import app.camera2.a0_2;

/** Checks a resolved feature group against the camera. */
public final class k_2 {
    private k_2() {
    }

    /** The audio configuration that the last camera info provider was given (CameraInfoProvider.setAudioConfig). */
    public static Object b;

    public static void c(a0_2 cameraInfo, k1 query, f1.c_2 group) throws CameraUseCaseAdapter.CameraException {
        if (group.a.isEmpty() && query.f_3.isEmpty()) {
            throw new IllegalArgumentException("No use case and no feature to check");
        }
        if (!cameraInfo.a(query.f_3, group)) {
            throw new CameraUseCaseAdapter.CameraException("Unsupported feature group " + group);
        }
    }
}
