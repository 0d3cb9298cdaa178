/*
 * Checks three uses of VariantHolder. As a process-wide singleton it registers one receiver for
 * adapter state broadcasts, and on an adapter-off broadcast it closes the SPP transport that was
 * opened. As a marker sink it writes each setter into the MarkerOptions it holds. As a cleanup job
 * over an event store it deletes rows older than the retention window and leaves no transaction
 * open when the delete fails.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ai.calvalia.friend.MultiplexBroadcastReceiver;
import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import download.DeviceInfo;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class VariantHolderTest {

    @Test
    public void getInstanceRegistersOneAdapterStateReceiverForTheProcess() {
        // Clears the static singleton so that getInstance builds and registers a fresh holder.
        VariantHolder.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        VariantHolder holder = VariantHolder.getInstance(context);
        assertSame(holder, VariantHolder.getInstance(context));
        assertSame(holder.transports, holder.target);

        List<MultiplexBroadcastReceiver> registered = new ArrayList<>();
        // Counts only MultiplexBroadcastReceivers whose filter has ACTION_STATE_CHANGED; exactly
        // one must exist, and it must point at the holder.
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof MultiplexBroadcastReceiver
                    && wrapper.intentFilter.hasAction(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                registered.add((MultiplexBroadcastReceiver) wrapper.broadcastReceiver);
            }
        }
        assertEquals(1, registered.size());
        assertSame(holder, registered.get(0).getTarget());
        assertEquals(16, registered.get(0).getKind());
    }

    @Test
    public void adapterOffClosesEachRegisteredTransport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The connect permission is granted and the adapter enabled before the transport opens.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        VariantHolder.instance = null;
        // An SPP link to the watch, opened as the JS service opens it; the transport joins the holder's set.
        SppTransport transport = new SppTransport(app, SppTransport.SPP_UUID);
        assertTrue(transport.open(new DeviceInfo("00:11:22:33:44:55", null, SppTransport.SPP_UUID, 0), null));
        // The connection completes after open returns, so the test polls for up to 100 × 20 ms = 2
        // s.
        for (int i = 0; i < 100 && !transport.connected; i++) {
            Thread.sleep(20);
        }
        assertTrue(transport.connected);

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Idling the main looper delivers the broadcast, and the receiver closes the transport: it
        // is disconnected and its socket is null.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(transport.connected);
        assertNull(transport.socket);
    }

    @Test
    public void markerSinkSetsEachOptionOnTheMarker() {
        VariantHolder holder = new VariantHolder(16);
        vf.h_2 sink = holder;
        sink.p(new LatLng(31.2, 121.5));
        sink.o("Home");
        sink.s("start here");
        sink.b(0.5f);
        // The first argument is the horizontal anchor (U) and the second the vertical one (V).
        sink.c(0.25f, 1f);
        sink.i(3f);
        sink.l(true);
        sink.m(true);
        sink.r(90f);
        sink.k(false);
        sink.setVisible(false);

        // Every sink call wrote into the same MarkerOptions held in target.
        MarkerOptions options = (MarkerOptions) holder.target;
        assertEquals(31.2, options.getPosition().latitude, 1e-9);
        assertEquals("Home", options.getTitle());
        assertEquals("start here", options.getSnippet());
        assertEquals(0.5f, options.getAlpha(), 0f);
        assertEquals(0.25f, options.getAnchorU(), 0f);
        assertEquals(1f, options.getAnchorV(), 0f);
        assertEquals(3f, options.getZIndex(), 0f);
        assertTrue(options.isDraggable());
        assertTrue(options.isFlat());
        assertEquals(90f, options.getRotateAngle(), 0f);
        assertFalse(options.isInfoWindowEnable());
        assertFalse(options.isVisible());
    }

    /**
     * A SQLite helper with a null name, so the database lives in memory; onCreate runs the given
     * schema, and upgrades do nothing.
     */
    private static SQLiteOpenHelper database(String schema) {
        return new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(schema);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Test
    public void cleanupDeletesEventsOlderThanTheRetentionWindow() {
        SQLiteOpenHelper helper = database("CREATE TABLE events (_id INTEGER PRIMARY KEY, timestamp_ms INTEGER)");
        // The clock reads 10000 ms and retention is 3000 ms, so the cutoff is 7000. Rows at 5000
        // and 6999 are older and deleted, while 7000 and 9000 stay, so a row exactly at the cutoff
        // is kept.
        nf.g_2 store = new nf.g_2(() -> 10000L, new nf.g_2.Config(3000), helper);
        for (long t : new long[] {5000, 6999, 7000, 9000}) {
            store.a().execSQL("INSERT INTO events (timestamp_ms) VALUES (?)", new Object[] {t});
        }

        // execute returns the number of deleted rows.
        assertEquals(2, new VariantHolder(store).execute());

        try (Cursor left = store.a().rawQuery("SELECT timestamp_ms FROM events ORDER BY timestamp_ms", null)) {
            assertEquals(2, left.getCount());
            left.moveToFirst();
            assertEquals(7000, left.getLong(0));
        }
    }

    @Test
    public void failedCleanupEndsItsTransaction() {
        // The schema has no events table, so the delete throws SQLiteException.
        nf.g_2 store = new nf.g_2(() -> 10000L, new nf.g_2.Config(3000), database("CREATE TABLE other (x INTEGER)"));
        try {
            new VariantHolder(store).execute();
            fail("no events table");
        } catch (SQLiteException expected) {
            // The exception reaches the caller, yet the database is no longer inside a
            // transaction, so a failed cleanup leaves none open.
            assertFalse(store.a().inTransaction());
        }
    }
}
