/*
 * Tests ProbeCallable's device-id lookup, chosen by the shadowed Build manufacturer. In one test
 * the id comes from a bound service, answered by a Binder stub; in the other it comes from a
 * registered content provider, and a manufacturer with no lookup gets null. The probe refuses the
 * main thread, so offMain runs it on a worker while idling the main looper. IdProvider's static
 * choice is reset before each test and again between cases.
 */
package netutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import idprovider.IdProvider;
import java.util.concurrent.FutureTask;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The device-id lookups: Samsung's id service, vivo's id provider (the network-type probe: deviceinfo.DeviceLookupsTest). */
@RunWith(RobolectricTestRunner.class)
public class ProbeCallableTest {
    /**
     * The Robolectric application, whose shadow records which service binding to answer.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noSourceChosenYet() {
        // IdProvider keeps its chosen source in static fields, so a choice made in one case would
        // carry into the next without this reset.
        IdProvider.source = null;
        IdProvider.initialized = false;
    }

    /** Runs the probe on a worker thread, as its callers must, letting the main looper deliver the service binding. */
    private Object offMain(ProbeCallable probe) throws Exception {
        // A FutureTask carries the probe's result, or its exception, back from the worker thread.
        FutureTask<Object> task = new FutureTask<>(probe);
        new Thread(task).start();
        // The service binding is delivered on the main looper, which only advances while it is
        // idled here.
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A failure inside the probe is rethrown here as an ExecutionException.
        return task.get();
    }

    @Test
    public void samsungIdComesFromTheDeviceIdServiceAndNotOnTheMainThread() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        // When the app binds to this component, Robolectric hands back the Binder below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Checks the interface token the probe wrote, then replies in AIDL order: no
                // exception, then the id string.
                data.enforceInterface("com.samsung.android.deviceidservice.IDeviceIdService");
                reply.writeNoException();
                reply.writeString("samsung-id-1");
                return true;
            }
        });
        // Called on the test's own thread, which is the main looper's thread, the probe throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new ProbeCallable(app, 0).call());
        assertEquals("samsung-id-1", offMain(new ProbeCallable(app, 0)));
    }

    @Test
    public void vivoIdComesFromItsProviderAndOtherMakersHaveNone() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        // Registers the test provider under the authority the probe queries for this manufacturer.
        Robolectric.setupContentProvider(deviceinfo.DeviceLookupsTest.VivoIdProvider.class, "com.vivo.vms.IdProvider");
        assertEquals("oaid-1234", offMain(new ProbeCallable(app, 0)));

        noSourceChosenYet();
        // A manufacturer with no lookup yields null.
        ShadowBuild.setManufacturer("robolectric");
        assertNull(offMain(new ProbeCallable(app, 0)));
    }
}
