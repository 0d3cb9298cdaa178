/*
 * Wraps another CameraInfoProvider and answers every query by calling the same method on it,
 * returning its result unchanged. The class is abstract, so a subclass overrides only the answers
 * it wants to change, and everything else falls through to the wrapped provider. Nothing is
 * cached, so each call gives the wrapped provider's current answer. getInfoImplementation hands
 * out that provider so callers can reach past the wrapper.
 */
package app.camera2;

import android.graphics.Rect;
import android.util.Range;

import androidx.camera.core.impl.Timebase;

import java.util.List;
import java.util.Set;

import exposure.ExposureStateInfo;

/** Camera information that hands every question to another camera's information. */
public abstract class CameraInfoForwarder implements CameraInfoProvider {
    /**
     * The wrapped provider, set once by the constructor and never checked for null; a null here
     * makes every forwarding call throw NullPointerException.
     */
    public final CameraInfoProvider cameraInfo;

    public CameraInfoForwarder(CameraInfoProvider cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /** The camera information behind this one. */
    public CameraInfoProvider getInfoImplementation() {
        return cameraInfo;
    }

    @Override
    public int f() {
        return cameraInfo.f();
    }

    @Override
    public androidx.lifecycle.k0_2 p() {
        return cameraInfo.p();
    }

    @Override
    public boolean h() {
        return cameraInfo.h();
    }

    @Override
    public boolean l() {
        return cameraInfo.l();
    }

    @Override
    public androidx.lifecycle.LiveData m() {
        return cameraInfo.m();
    }

    @Override
    public androidx.camera.core.ExposureState o() {
        return cameraInfo.o();
    }

    @Override
    public androidx.lifecycle.LiveData w() {
        return cameraInfo.w();
    }

    @Override
    public String getCameraId() {
        return cameraInfo.getCameraId();
    }

    @Override
    public Rect getSensorRect() {
        return cameraInfo.getSensorRect();
    }

    @Override
    public ExposureStateInfo getExposureState() {
        return cameraInfo.getExposureState();
    }

    @Override
    public Timebase getTimebase() {
        return cameraInfo.getTimebase();
    }

    @Override
    public CameraSelection getCameraSelector() {
        return cameraInfo.getCameraSelector();
    }

    @Override
    public boolean isFlashAvailable() {
        return cameraInfo.isFlashAvailable();
    }

    @Override
    public boolean isFrontFacing() {
        return cameraInfo.isFrontFacing();
    }

    @Override
    public Set<?> getSupportedDynamicRanges() {
        return cameraInfo.getSupportedDynamicRanges();
    }

    @Override
    public Set<?> getSupportedFormats() {
        return cameraInfo.getSupportedFormats();
    }

    @Override
    public Set<?> getSupportedFrameRates() {
        return cameraInfo.getSupportedFrameRates();
    }

    @Override
    public List<?> getSupportedSizes() {
        return cameraInfo.getSupportedSizes();
    }

    @Override
    public List<?> getSupportedSizesForFps(Range<?> fpsRange) {
        // The fps range is passed on as given, without any check.
        return cameraInfo.getSupportedSizesForFps(fpsRange);
    }

    @Override
    public List<?> getOutputSizes(int format) {
        return cameraInfo.getOutputSizes(format);
    }

    @Override
    public Object getCameraCharacteristics() {
        // Typed as Object, so callers must cast the characteristics themselves.
        return cameraInfo.getCameraCharacteristics();
    }
}
