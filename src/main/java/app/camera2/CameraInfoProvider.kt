/*
 * Describes one camera to its callers: identity and facing, sensor rect, exposure state, timebase,
 * selector, flash, and the dynamic ranges, formats, frame rates and output sizes it supports, most
 * returned as nullable untyped collections.
 */
package app.camera2

import ai.calvalia.friend.audio.AudioRouteManager
import android.graphics.Rect
import android.util.Range
import androidx.camera.core.impl.Timebase
import androidx.camera.core.v_2
import com.google.android.gms.internal.mlkit_common.k_2
import exposure.ExposureStateInfo

/**
 * Camera information with further details such as the sensor rect, timebase and supported sizes.
 */
interface CameraInfoProvider : v_2 {
    /**
     * Stores the route manager in the static field k_2.b, which is shared by every implementation,
     * so the last call from any camera wins.
     */
    fun setAudioConfig(audioConfig: AudioRouteManager) {
        k_2.b = audioConfig
    }

    val self: CameraInfoProvider
        get() = this

    fun getCameraId(): String?

    val sensorRect: Rect?

    fun getExposureState(): ExposureStateInfo?

    fun getTimebase(): Timebase?

    fun getCameraSelector(): CameraSelection?

    val isFlashAvailable: Boolean

    val isFrontFacing: Boolean

    fun getSupportedDynamicRanges(): Set<*>?

    fun getSupportedFormats(): Set<*>?

    fun getSupportedFrameRates(): Set<*>?

    fun getSupportedSizes(): List<*>?

    fun getSupportedSizesForFps(fpsRange: Range<*>): List<*>?

    fun getOutputSizes(format: Int): List<*>?
    fun getCameraCharacteristics(): Any?
}
