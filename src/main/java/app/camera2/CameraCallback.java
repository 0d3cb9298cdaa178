package app.camera2;

import android.hardware.camera2.CaptureResult;

import androidx.camera.core.impl.CameraCaptureMetaData;

/** The metadata of one capture: 3A states, flash, timestamp, the raw result and its tags. */
public interface CameraCallback {
    CameraCaptureMetaData.AfState getAfState();

    CameraCaptureMetaData.AeState getAeState();

    CameraCaptureMetaData.AwbState getAwbState();

    CameraCaptureMetaData.FlashState getFlashState();

    long getTimestamp();

    CaptureResult getCaptureResult();

    CaptureTagBundle getTagBundle();
}
