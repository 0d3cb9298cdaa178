package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.SurfaceConfig.ConfigSize;
import androidx.camera.core.impl.SurfaceConfig.ConfigType;
import androidx.camera.core.impl.utils.executor.l_2;

import app.camera2.CameraControlCore;
import app.camera2.ConfigOption;
import app.camera2.DelegatingCameraControl;
import app.camera2.ErrorValue;
import app.camera2.LatestValueDispatcher;
import app.camera2.MutableConfig;
import app.camera2.SurfaceConfig;
import app.camera2.SurfaceConfigSet;
import app.camera2.ValueObserver;
import app.capture.CapturePipeline;
import app.dispatch2.ImmediateFuture;
import app.tasks2.CaptureDelegate;

import dev.renravex.mobile_scanner.p_2;
import dev.renravex.mobile_scanner.r_2;
import dev.renravex.mobile_scanner.s_2;
import dev.renravex.mobile_scanner.t_2;

import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    private static final ConfigOption AE_MODE = new ConfigOption("camera2.captureRequest.option.1", Integer.class, null);

    private static Camera2ConfigWrapper options(int aeMode) {
        CaptureRequestOptionsBuilder builder = new CaptureRequestOptionsBuilder();
        builder.d().insertOption(AE_MODE, aeMode);
        return builder.build();
    }

    @Test
    public void captureRequestOptionsMergeAtOptionalPriorityAndANewerApplyCancelsThePending() throws Exception {
        CameraControlImpl control = new CameraControlImpl(new androidx.camera.camera2.internal.r_2(), new l_2(Runnable::run));
        Future<?> first = (Future<?>) control.applyConfig(options(1));
        MutableConfig merged = (MutableConfig) control.mutableOptions.value;
        assertEquals(Config.OptionPriority.OPTIONAL, merged.bundle.getOptionPriority(AE_MODE.toOption()));
        assertEquals(1, merged.bundle.retrieveOption(AE_MODE.toOption()));
        // The control is inactive: the update waits, and the next options replace it.
        assertFalse(first.isDone());
        control.applyConfig(options(2));
        assertEquals(2, merged.bundle.retrieveOption(AE_MODE.toOption()));
        try {
            first.get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof CameraControl.OperationCanceledException);
        }
    }

    private static CameraControlCore cameraControl(Object pipeline) {
        return (CameraControlCore) Proxy.newProxyInstance(CameraControlCore.class.getClassLoader(),
                new Class<?>[] {CameraControlCore.class}, (proxy, method, args) -> {
                    if (method.getName().equals("prepareCapture")) {
                        return new ImmediateFuture<>(pipeline, 0);
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    @Test
    public void forwardingControlRunsASingleCaptureThroughPrepareSubmitAndPost() throws Exception {
        List<String> steps = new ArrayList<>();
        CapturePipeline pipeline = new CapturePipeline() {
            @Override
            public com.google.common.util.concurrent.f preCapture() {
                steps.add("pre");
                return new ImmediateFuture<>(null, 0);
            }

            @Override
            public com.google.common.util.concurrent.f postCapture() {
                steps.add("post");
                return new ImmediateFuture<>(null, 0);
            }
        };
        CaptureDelegate delegate = configs -> {
            steps.add("submit " + configs);
            return new ImmediateFuture<>("taken", 0);
        };
        DelegatingCameraControl control = new DelegatingCameraControl(cameraControl(pipeline), delegate);
        Future<?> capture = (Future<?>) control.submitCaptureRequests(new ArrayList<>(Collections.singletonList("still")), 2, 0);
        capture.get();
        assertEquals(Arrays.asList("pre", "submit [still]", "post"), steps);
        try {
            control.submitCaptureRequests(new ArrayList<>(Arrays.asList("one", "two")), 2, 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Only support one capture config.", e.getMessage());
        }
    }

    @Test
    public void surfaceCombinationFindsAnOrderOrNone() {
        SurfaceConfig yuvPreview = SurfaceConfig.Companion.create(ConfigType.YUV, ConfigSize.PREVIEW);
        SurfaceConfig privMaximum = SurfaceConfig.Companion.create(ConfigType.PRIV, ConfigSize.MAXIMUM);
        SurfaceConfigSet set = new SurfaceConfigSet(privMaximum, yuvPreview);
        SurfaceConfig privPreview = SurfaceConfig.Companion.create(ConfigType.PRIV, ConfigSize.PREVIEW);
        assertEquals(Arrays.asList(yuvPreview, privMaximum),
                set.findValidCombination(new ArrayList<>(Arrays.asList(yuvPreview, privPreview))));
        SurfaceConfig jpegPreview = SurfaceConfig.Companion.create(ConfigType.JPEG, ConfigSize.PREVIEW);
        assertNull(set.findValidCombination(new ArrayList<>(Arrays.asList(yuvPreview, jpegPreview))));
    }

    @Test
    public void latestValueDispatchHandsOnValuesErrorsAndDropsStaleVersions() {
        List<Object> heard = new ArrayList<>();
        AtomicReference<Object> value = new AtomicReference<>("first");
        LatestValueDispatcher dispatcher = new LatestValueDispatcher(value, Runnable::run, new ValueObserver() {
            @Override
            public void onValue(Object v) {
                heard.add(v);
            }

            @Override
            public void onError(Throwable error) {
                heard.add(error.getMessage());
            }
        });
        dispatcher.dispatch(1);
        value.set(new ErrorValue(new IllegalStateException("camera closed")));
        dispatcher.dispatch(2);
        value.set("stale");
        dispatcher.dispatch(2);
        assertEquals(Arrays.asList("first", "camera closed"), heard);
    }

    private static final class Reply implements MethodChannel.Result {
        final List<String> lines = new ArrayList<>();

        @Override
        public void success(Object result) {
            lines.add("success " + result);
        }

        @Override
        public void error(String code, String message, Object details) {
            lines.add("error " + code);
        }

        @Override
        public void notImplemented() {
            lines.add("notImplemented");
        }
    }

    @Test
    public void scannerPermissionRepliesGrantedDeniedAndPending() {
        Reply reply = new Reply();
        s_2 state = new s_2();
        t_2 request = new t_2(new r_2(state, new p_2(reply)));
        state.a = request;
        state.b = true;
        assertFalse(request.onRequestPermissionsResult(7, new String[0], new int[] {PackageManager.PERMISSION_GRANTED}));
        assertTrue(request.onRequestPermissionsResult(t_2.REQUEST_CODE, new String[0], new int[] {PackageManager.PERMISSION_GRANTED}));
        assertNull(state.a);
        assertFalse(state.b);
        new t_2(new r_2(state, new p_2(reply))).onRequestPermissionsResult(t_2.REQUEST_CODE, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        new r_2(state, new p_2(reply)).a("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING");
        assertEquals(Arrays.asList("success true", "success false", "error MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING"), reply.lines);
    }
}
