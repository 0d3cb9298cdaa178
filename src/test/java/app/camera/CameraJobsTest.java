/*
 * Runs camera-related classes under Robolectric, building each object by hand and checking only
 * what can be observed. Option updates to the camera control merge into one config and stay
 * pending until the control is active and the camera reports them carried. A capture submission
 * runs pre-capture, submit and post-capture in order. Other tests cover matching surface
 * combinations, versioned value dispatch, the scanner's permission replies and event delivery to
 * Dart, lifecycle forwarding, feature-group resolution, and the barcode analyzer fed with rendered
 * QR frames. The main looper is idled wherever work must run there before assertions.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.camera.camera2.internal.k1;
import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.SurfaceConfig.ConfigSize;
import androidx.camera.core.impl.SurfaceConfig.ConfigType;
import androidx.camera.core.AnalyzerAdapter;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.b2_2;
import androidx.camera.core.i2_2;
import androidx.camera.core.s1_2;
import androidx.camera.core.featuregroup.impl.UseCaseType;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.u_2;
import androidx.camera.core.m1_2;
import androidx.camera.core.v2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleOwner;

import ai.calvalia.friend.DartSide;

import app.camera2.CameraControlCore;
import app.camera2.ConfigOption;
import app.camera2.DelegatingCameraControl;
import app.camera2.ErrorValue;
import app.camera2.LatestValueDispatcher;
import app.camera2.MutableConfig;
import app.camera2.SurfaceConfig;
import app.camera2.SurfaceConfigSet;
import app.camera2.ValueObserver;
import app.camera3.CameraLifecycleController;
import app.camera3.CameraLifecycleObserver;
import app.capture.CapturePipeline;
import app.dispatch2.ImmediateFuture;
import app.tasks2.CaptureDelegate;

import belvovo.BelvoVoBridge;

import camera.CameraDescriptor;
import camera.usecase.UseCaseTypeMapper;

import feature.CameraFeature;
import feature.stabilization.VideoStabilizationFeature;

import dev.renravex.mobile_scanner.a_2;
import dev.renravex.mobile_scanner.c_2;
import dev.renravex.mobile_scanner.d_2;
import dev.renravex.mobile_scanner.k_2;
import dev.renravex.mobile_scanner.objects.DetectionSpeed;
import dev.renravex.mobile_scanner.p_2;
import dev.renravex.mobile_scanner.r_2;
import dev.renravex.mobile_scanner.s_2;
import dev.renravex.mobile_scanner.t_2;

import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import scanning.ImageScanner;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * An Integer-valued option keyed by a capture-request name; it is the only option each test
     * update sets, so its value tells updates apart.
     */
    private static final ConfigOption AE_MODE = new ConfigOption("camera2.captureRequest.option.1", Integer.class, null);

    /**
     * Builds an options wrapper with AE_MODE set to the given value and nothing else.
     */
    private static Camera2ConfigWrapper options(int aeMode) {
        CaptureRequestOptionsBuilder builder = new CaptureRequestOptionsBuilder();
        builder.d().insertOption(AE_MODE, aeMode);
        return builder.build();
    }

    @Test
    public void captureRequestOptionsMergeAtOptionalPriorityAndApplyOnceTheControlIsActive() throws Exception {
        androidx.camera.camera2.internal.r_2 camera = new androidx.camera.camera2.internal.r_2();
        // The sequential executor is backed by Runnable::run, so queued work runs on the calling
        // thread and its effects are visible as soon as applyConfig returns.
        CameraControlImpl control = new CameraControlImpl(camera, CameraXExecutors.newSequentialExecutor(Runnable::run));
        Future<?> first = (Future<?>) control.applyConfig(options(1));
        // This same merged object is read again after the second update and holds the new value,
        // so later options are merged into it in place.
        MutableConfig merged = (MutableConfig) control.mutableOptions.value;
        // Options handed to applyConfig are stored at OPTIONAL priority, not at the option's
        // default priority.
        assertEquals(Config.OptionPriority.OPTIONAL, merged.bundle.getOptionPriority(AE_MODE.toOption()));
        assertEquals(1, merged.bundle.retrieveOption(AE_MODE.toOption()));
        // The control is inactive: the update waits, and the next options replace it.
        assertFalse(first.isDone());
        Future<?> second = (Future<?>) control.applyConfig(options(2));
        assertEquals(2, merged.bundle.retrieveOption(AE_MODE.toOption()));
        // A newer update fails the earlier pending future with a cancellation rather than leaving
        // it waiting.
        expectCanceled(first, "Camera2CameraControl was updated with new options.");
        // Activation applies the waiting update; it is done once a capture result carries it.
        new StateChangeTask(0, control, true).run();
        // Becoming active is not enough to finish the update; it stays pending until camera.a(1)
        // is called.
        assertFalse(second.isDone());
        camera.a(1);
        // A completed update future yields null.
        assertNull(second.get());
        // Deactivation cancels an update that no capture result has carried yet.
        Future<?> third = (Future<?>) control.applyConfig(options(3));
        // The third update was never marked carried, so switching the control off fails it.
        new StateChangeTask(0, control, false).run();
        expectCanceled(third, "The camera control has became inactive.");
    }

    /**
     * Passes only if the future fails with a CameraControl.OperationCanceledException carrying
     * exactly this message; a normal completion reaches fail().
     */
    private static void expectCanceled(Future<?> update, String message) throws InterruptedException {
        try {
            update.get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof CameraControl.OperationCanceledException);
            assertEquals(message, e.getCause().getMessage());
        }
    }

    /**
     * Builds a CameraControlCore through a dynamic proxy. prepareCapture returns the given
     * pipeline as an already completed future, and every other method throws
     * UnsupportedOperationException naming itself, so any other use of the core fails the test
     * loudly.
     */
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
        // Each stage records its name and finishes at once, so the steps list shows the order in
        // which the control drives them.
        CapturePipeline pipeline = new CapturePipeline() {
            @Override
            public com.google.common.util.concurrent.ListenableFuture preCapture() {
                steps.add("pre");
                return new ImmediateFuture<>(null, 0);
            }

            @Override
            public com.google.common.util.concurrent.ListenableFuture postCapture() {
                steps.add("post");
                return new ImmediateFuture<>(null, 0);
            }
        };
        // The delegate records the config list it receives, which proves the submitted list
        // reaches it unchanged.
        CaptureDelegate delegate = configs -> {
            steps.add("submit " + configs);
            return new ImmediateFuture<>("taken", 0);
        };
        DelegatingCameraControl control = new DelegatingCameraControl(cameraControl(pipeline), delegate);
        Future<?> capture = (Future<?>) control.submitCaptureRequests(new ArrayList<>(Collections.singletonList("still")), 2, 0);
        capture.get();
        // The delegate is called between pre-capture and post-capture, with the single config.
        assertEquals(Arrays.asList("pre", "submit [still]", "post"), steps);
        try {
            // Two configs are refused with IllegalArgumentException before any future is returned.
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
        // The set holds PRIV at MAXIMUM and YUV at PREVIEW, in that order.
        SurfaceConfigSet set = new SurfaceConfigSet(privMaximum, yuvPreview);
        SurfaceConfig privPreview = SurfaceConfig.Companion.create(ConfigType.PRIV, ConfigSize.PREVIEW);
        // The result lists the set's own entries in the order of the requested surfaces. YUV
        // PREVIEW matches its equal, and the PRIV PREVIEW request is met by the PRIV MAXIMUM
        // entry.
        assertEquals(Arrays.asList(yuvPreview, privMaximum),
                set.findValidCombination(new ArrayList<>(Arrays.asList(yuvPreview, privPreview))));
        SurfaceConfig jpegPreview = SurfaceConfig.Companion.create(ConfigType.JPEG, ConfigSize.PREVIEW);
        // No entry takes JPEG, so no assignment covers both requests and the result is null.
        assertNull(set.findValidCombination(new ArrayList<>(Arrays.asList(yuvPreview, jpegPreview))));
    }

    @Test
    public void latestValueDispatchHandsOnValuesErrorsAndDropsStaleVersions() {
        List<Object> heard = new ArrayList<>();
        // The dispatcher reads this reference on each dispatch call, as the later set calls show
        // by changing what is delivered.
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
        // An ErrorValue in the reference is unwrapped and goes to onError as its throwable, not to
        // onValue.
        value.set(new ErrorValue(new IllegalStateException("camera closed")));
        dispatcher.dispatch(2);
        value.set("stale");
        // Version 2 was already dispatched, so this call delivers nothing even though the value
        // has changed.
        dispatcher.dispatch(2);
        assertEquals(Arrays.asList("first", "camera closed"), heard);
    }

    /**
     * Logs each channel reply as one line: success with its result, error with its code only, or
     * notImplemented. Tests can then compare whole reply sequences.
     */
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
        // state.a and state.b are set beforehand, so the test can see a matched result reset them.
        state.a = request;
        state.b = true;
        // A result for another request code (7) is not claimed and returns false.
        assertFalse(request.onRequestPermissionsResult(7, new String[0], new int[] {PackageManager.PERMISSION_GRANTED}));
        // The plugin's own request code with a granted result is claimed and returns true, and the
        // two state fields are then reset.
        assertTrue(request.onRequestPermissionsResult(t_2.REQUEST_CODE, new String[0], new int[] {PackageManager.PERMISSION_GRANTED}));
        assertNull(state.a);
        assertFalse(state.b);
        // A denied result is replied as success false, not as an error.
        new t_2(new r_2(state, new p_2(reply))).onRequestPermissionsResult(t_2.REQUEST_CODE, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        new r_2(state, new p_2(reply)).a("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING");
        // Replies arrive in order: granted, denied, then the pending code reported as the error
        // code.
        assertEquals(Arrays.asList("success true", "success false", "error MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING"), reply.lines);
    }

    @Test
    public void lifecycleObserverStartsStopsAndDropsTheOwnersCameras() {
        List<String> heard = new ArrayList<>();
        // The owner lambda and the registry each need the other, so the one-element array lets the
        // lambda return a registry that is assigned afterwards.
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(owner);
        lifecycle[0].addObserver(new CameraLifecycleObserver(owner, new CameraLifecycleController() {
            @Override
            public void onOwnerStart(LifecycleOwner lifecycleOwner) {
                heard.add("start");
            }

            @Override
            public void onOwnerStop(LifecycleOwner lifecycleOwner) {
                heard.add("stop");
            }

            @Override
            public void onOwnerDestroy(LifecycleOwner lifecycleOwner) {
                heard.add("destroy");
            }
        }));
        // All six events run from create to destroy, but the controller hears only start, stop and
        // destroy, once each; create, resume and pause pass nothing on.
        for (Lifecycle.Event event : new Lifecycle.Event[] {Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START,
                Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY}) {
            lifecycle[0].handleLifecycleEvent(event);
        }
        assertEquals(Arrays.asList("start", "stop", "destroy"), heard);
    }

    @Test
    public void processLifecycleTellsEventObserversWithAnOwner() {
        ProcessLifecycleOwner process = new ProcessLifecycleOwner();
        List<Object> heard = new ArrayList<>();
        // Records the event when the source's lifecycle is the process registry, and the source
        // itself otherwise, so a wrong owner shows up in the list.
        process.registry.addObserver((LifecycleEventObserver) (source, event) -> heard.add(source.getLifecycle() == process.registry ? event : source));
        process.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertEquals(Arrays.asList(Lifecycle.Event.ON_START), heard);
    }

    @Test
    public void scannerEventsReachDartOnlyWhileItListens() throws Exception {
        List<String> lines = new ArrayList<>();
        DartSide dart = new DartSide(lines::add);
        a_2 events = new a_2(dart.dart);
        Map<String, Object> barcode = new HashMap<>();
        barcode.put("name", "barcode");
        // Nothing listens on the event channel yet, so this barcode produces no line even after
        // the loopers idle.
        events.a(barcode);
        dart.idle();
        assertTrue(lines.isEmpty());
        dart.step("listen dev.renravex.mobile_scanner/scanner/event");
        // Once Dart listens, events reach it.
        events.a(barcode);
        LiveData rotation = new LiveData();
        d_2 orientation = new d_2(dart.activity, events, new u_2(rotation, 0));
        // Two display changes yield a single orientation line, as the count of two below shows:
        // one barcode and one PORTRAIT_UP.
        new c_2(orientation).onDisplayChanged(0);
        new c_2(orientation).onDisplayChanged(0);
        dart.idle();
        assertEquals(0, rotation.d());
        assertEquals(2, lines.size());
        // The assertion message is the line itself, so a failure prints what Dart received.
        assertTrue(lines.get(0), lines.get(0).contains("\"name\":\"barcode\""));
        assertTrue(lines.get(1), lines.get(1).contains("\"data\":\"PORTRAIT_UP\""));
    }

    @Test
    public void featureGroupsMapUseCasesAndResolveStabilization() {
        CameraFeature hdr = new CameraFeature("HDR", null);
        // Stabilization is tied to VIDEO_CAPTURE and named by the default mode's string, while HDR
        // has no use-case type.
        CameraFeature stabilization = new CameraFeature(
                new VideoStabilizationFeature(VideoStabilizationFeature.DEFAULT_MODE).toString(), UseCaseType.VIDEO_CAPTURE);
        v2 video = new v2(UseCaseType.VIDEO_CAPTURE) { };
        assertEquals(UseCaseType.PREVIEW, UseCaseTypeMapper.getUseCaseType(new b2_2()));
        assertEquals(UseCaseType.IMAGE_CAPTURE, UseCaseTypeMapper.getUseCaseType(new m1_2()));
        assertEquals(UseCaseType.VIDEO_CAPTURE, UseCaseTypeMapper.getUseCaseType(video));
        // The camera runs HDR alone, never with stabilization: the preferred stabilization is left out.
        CameraDescriptor camera = new CameraDescriptor() {
            @Override
            public int lensFacing() {
                return 1;
            }

            @Override
            public boolean supports(Set<CameraFeature> group) {
                return !group.contains(stabilization);
            }
        };
        Set<Object> required = new LinkedHashSet<>(Collections.singletonList(hdr));
        List<Object> preview = Arrays.asList(new b2_2(), video);
        // Stabilization is passed as the second k1 argument here, and the camera rejects any group
        // that holds it.
        assertEquals(Collections.singleton(hdr), BelvoVoBridge.resolveFeatureGroup(
                new k1(required, Collections.singletonList(stabilization), preview), camera).features);
        // With nothing required or preferred, the result is null rather than an empty group.
        assertNull(BelvoVoBridge.resolveFeatureGroup(new k1(new LinkedHashSet<>(), Collections.emptyList(), preview), camera));
        // Requiring stabilization with no VIDEO_CAPTURE use case is rejected, and the message
        // names both the missing type and the feature.
        expectRejected(UseCaseType.VIDEO_CAPTURE + " must be added for " + stabilization, new k1(new LinkedHashSet<>(Collections.singletonList(stabilization)),
                Collections.emptyList(), Collections.singletonList(new b2_2())), camera);
        // With the video use case present, a required stabilization that the camera cannot run
        // fails as unsupported instead of being dropped the way the preferred one was.
        expectRejected("Feature group is not supported", new k1(new LinkedHashSet<>(Collections.singletonList(stabilization)),
                Collections.emptyList(), preview), camera);
        // This v2 subclass is built with PREVIEW and is rejected by its string form, even though a
        // v2 built with VIDEO_CAPTURE maps without error.
        v2 unknown = new v2(UseCaseType.PREVIEW) { };
        expectRejected(unknown + " is not supported", new k1(required, Collections.emptyList(), Collections.singletonList(unknown)), camera);
    }

    /**
     * Passes only if resolution throws IllegalArgumentException with exactly this message.
     */
    private static void expectRejected(String message, k1 session, CameraDescriptor camera) {
        try {
            BelvoVoBridge.resolveFeatureGroup(session, camera);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /** A camera frame of RGBA pixels showing a QR code of text. */
    private static final class Frame implements s1_2 {
        /**
         * Packed RGBA, 4 bytes per pixel: 120 × 120 × 4 = 57,600 bytes.
         */
        final ByteBuffer pixels;
        final int size = 120;
        boolean closed;

        Frame(String text) throws Exception {
            // The QR writer renders the text into a 120 by 120 matrix, one bit per pixel.
            com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
            pixels = ByteBuffer.allocate(size * size * 4);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Set bits become black and clear bits white; each pixel is written as three
                    // equal colour bytes followed by an alpha of 255.
                    byte value = code.get(x, y) ? 0 : (byte) 255;
                    pixels.put(value).put(value).put(value).put((byte) 255);
                }
            }
        }

        @Override
        public int getWidth() {
            return size;
        }

        @Override
        public int getHeight() {
            return size;
        }

        @Override
        public ImageProxy.PlaneProxy[] q() {
            return new ImageProxy.PlaneProxy[] {new ImageProxy.PlaneProxy() {
                @Override
                public int getRowStride() {
                    return size * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return pixels;
                }
            }};
        }

        @Override
        public int getFormat() {
            return android.graphics.PixelFormat.RGBA_8888;
        }

        @Override
        public Object x() {
            return null;
        }

        /** The camera's image under the frame (the bitmap path reads only that there is one). */
        @Override
        public android.media.Image m() {
            return new android.media.Image() {
                @Override
                public int getFormat() {
                    return android.graphics.PixelFormat.RGBA_8888;
                }

                @Override
                public int getWidth() {
                    return size;
                }

                @Override
                public int getHeight() {
                    return size;
                }

                @Override
                public long getTimestamp() {
                    return 0;
                }

                @Override
                public int getTransform() {
                    return 0;
                }

                @Override
                public int getScalingMode() {
                    return 0;
                }

                @Override
                public android.media.Image.Plane[] getPlanes() {
                    return new android.media.Image.Plane[0];
                }

                @Override
                public void close() {
                }
            };
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void scannerAnalyzerReportsAFramesBarcodeAndDropsFramesUntilTheWaitIsOver() throws Exception {
        k_2 scanner = new k_2();
        // The scanner's fields are set directly; b collects each result map the scanner reports.
        scanner.k = new ImageScanner();
        scanner.q = true;
        scanner.r = DetectionSpeed.NORMAL;
        List<Object> results = new ArrayList<>();
        scanner.b = results::add;
        AnalyzerAdapter analyzer = new AnalyzerAdapter(scanner, 1);
        Frame frame = new Frame("part-21");
        analyzer.analyze(new i2_2(frame, 0));
        Frame during = new Frame("dropped");
        // A second frame that arrives before the first is finished is closed at once and never
        // produces a result.
        analyzer.analyze(new i2_2(during, 0));
        assertTrue(during.closed);
        // Idling the main looper lets the first frame's work finish: the frame is closed and its
        // result is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frame.closed);
        Map<?, ?> result = (Map<?, ?>) results.get(0);
        assertEquals("part-21", ((Map<?, ?>) ((List<?>) result.get("barcodes")).get(0)).get("rawValue"));
        // The width is reported as a double, 120.0, not as an int.
        assertEquals(120.0, result.get("width"));
        assertTrue(scanner.m);
        // scanner.m stays set after the result until the main looper has run for scanner.s
        // milliseconds, and is clear afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(scanner.s));
        assertFalse(scanner.m);
        // No further result came during that wait.
        assertEquals(1, results.size());
    }

    @Test
    public void scannerAnalyzerClosesAFrameWhileNoModelIsSet() throws Exception {
        // k is never set, yet the frame is still closed, so a frame is not held when there is no
        // result to produce.
        k_2 scanner = new k_2();
        scanner.q = true;
        Frame frame = new Frame("no-model");
        new AnalyzerAdapter(scanner, 1).analyze(new i2_2(frame, 0));
        assertTrue(frame.closed);
    }
}
