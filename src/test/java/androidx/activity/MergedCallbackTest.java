/*
 * Runs a CameraX shutdown through b0_2 of kind 1, wrapped by z5_2.a, with cameras whose release
 * results the test completes by hand. Each runnable given to d is stored in a list and never run.
 * So the tests count hand-offs instead of running them, and the shutdown's own result stays open.
 */
package androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.camera.core.CameraRegistry;
import androidx.concurrent.futures.FutureCompleter;
import androidx.concurrent.futures.m;

import com.google.android.gms.internal.mlkit_vision_common.z5_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** b0_2 id 1: CameraX's shutdown releases every camera and completes once the last one is released. */
@RunWith(RobolectricTestRunner.class)
public class MergedCallbackTest {
    /**
     * Collects every runnable passed to d; nothing runs them.
     */
    private final List<Runnable> cameraThread = new ArrayList<>();
    private final androidx.camera.core.b0_2 cameraX = new androidx.camera.core.b0_2();

    {
        cameraX.d = cameraThread::add;
    }

    private final class Camera implements CameraRegistry.Camera {
        /**
         * The test completes this itself to control when each camera counts as released.
         */
        final m<Object> released = new m<>();

        @Override
        public m<Object> release() {
            return released;
        }
    }

    private m<Object> shutdown() {
        // Each call builds a new runnable over the same cameraX, so the state in cameraX.a carries
        // across calls.
        return z5_2.a(new b0_2(cameraX, 1));
    }

    @Test
    public void shutdownCompletesAfterTheLastCameraIsReleased() {
        Camera first = new Camera();
        Camera second = new Camera();
        cameraX.a.active.put("0", first);
        cameraX.a.active.put("1", second);

        m<Object> done = shutdown();
        assertTrue(cameraX.a.active.isEmpty());
        assertEquals(2, cameraX.a.pendingRelease.size());
        // A second shutdown while cameras are still releasing waits on the same release.
        m<Object> release = cameraX.a.releaseFuture;
        shutdown();
        assertSame(release, cameraX.a.releaseFuture);

        first.released.complete(null);
        // With one of two cameras released, the shared release must still be open.
        assertFalse(release.isDone());
        second.released.complete(null);
        assertTrue(release.isDone());
        assertTrue(cameraX.a.pendingRelease.isEmpty());
        assertEquals(null, cameraX.a.releaseFuture);
        // The completion of the shutdown itself is handed to the camera executor.
        assertEquals(2, cameraThread.size());
        // done stays open because the step that would complete it is among the stored, unrun
        // runnables.
        assertFalse(done.isDone());
    }

    @Test
    public void shutdownWithNoCameraHandsOnAtOnce() {
        shutdown();
        // With no camera to release, the hand-off to d happens at once: one stored runnable.
        assertEquals(1, cameraThread.size());
    }
}
