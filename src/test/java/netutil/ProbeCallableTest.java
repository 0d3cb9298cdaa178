package netutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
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
    private final Application app = RuntimeEnvironment.getApplication();

    /** vivo's id provider: the OAID row. */
    public static class VivoIds extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"vivo-oaid-7"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void noSourceChosenYet() {
        IdProvider.source = null;
        IdProvider.initialized = false;
    }

    /** Runs the probe on a worker thread, as its callers must, letting the main looper deliver the service binding. */
    private Object offMain(ProbeCallable probe) throws Exception {
        FutureTask<Object> task = new FutureTask<>(probe);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get();
    }

    @Test
    public void samsungIdComesFromTheDeviceIdServiceAndNotOnTheMainThread() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.samsung.android.deviceidservice.IDeviceIdService");
                reply.writeNoException();
                reply.writeString("samsung-id-1");
                return true;
            }
        });
        assertThrows(IllegalStateException.class, () -> new ProbeCallable(app, 0).call());
        assertEquals("samsung-id-1", offMain(new ProbeCallable(app, 0)));
    }

    @Test
    public void vivoIdComesFromItsProviderAndOtherMakersHaveNone() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        Robolectric.setupContentProvider(VivoIds.class, "com.vivo.vms.IdProvider");
        assertEquals("vivo-oaid-7", offMain(new ProbeCallable(app, 0)));

        noSourceChosenYet();
        ShadowBuild.setManufacturer("robolectric");
        assertNull(offMain(new ProbeCallable(app, 0)));
    }
}
