package app.dispatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.ImageView;
import app.task.Tasks;
import background.GifAnimationDrawable;
import background.NativeBackgroundAdapter;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.SettableFuture;
import core.ObjectPair;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /** Tasks.call, then Tasks.await on a worker thread (await refuses the main thread). */
    private static Object callAndAwait(Callable<Object> job) throws Exception {
        FutureTask<Object> waiting = new FutureTask<>(() -> Tasks.await(Tasks.call(job)));
        new Thread(waiting).start();
        return waiting.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void tasksCallCompletesWithTheResultOrTheError() throws Exception {
        assertEquals(42, callAndAwait(() -> 42));
        try {
            callAndAwait(() -> {
                throw new IOException("no answer");
            });
            fail();
        } catch (ExecutionException e) {
            assertEquals("no answer", e.getCause().getCause().getMessage());
        }
    }

    @Test
    public void leScanStartsOnTheAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothAdapter.LeScanCallback callback = (device, rssi, record) -> { };
        new DispatchRunnable(7, callback, adapter, false).run();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().contains(callback));
    }

    @Test
    public void futureCallbackHearsTheValueTheCauseOrAnUnfinishedFuture() {
        List<String> heard = new ArrayList<>();
        FutureCallback<Object> callback = new FutureCallback<Object>() {
            @Override public void onSuccess(Object value) { heard.add("success " + value); }
            @Override public void onFailure(Throwable t) { heard.add("failure " + t.getClass().getSimpleName()); }
        };
        SettableFuture<Object> done = SettableFuture.create();
        done.set("ok");
        new DispatchRunnable(5, callback, done, false).run();
        SettableFuture<Object> failed = SettableFuture.create();
        failed.setException(new IOException("lost"));
        new DispatchRunnable(5, callback, failed, false).run();
        new DispatchRunnable(5, callback, SettableFuture.create(), false).run();
        assertEquals(List.of("success ok", "failure IOException", "failure IllegalStateException"), heard);
    }

    @Test
    public void gifPlaysOnAnImageViewOfAnActivity() {
        ImageView view = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());
        GifAnimationDrawable gif = new GifAnimationDrawable(null) {
            @Override public int getIntrinsicWidth() { return 1; }
            @Override public int getIntrinsicHeight() { return 1; }
        };
        new DispatchRunnable(3, new ObjectPair(new NativeBackgroundAdapter(), view), gif, false).run();
        assertSame(gif, view.getDrawable());
        assertTrue(gif.isRunning());
    }
}
