package app.gc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import org.robolectric.RuntimeEnvironment;
import com.google.android.gms.internal.mlkit_vision_common.z_2;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import persistence.EventStore;
import persistence.PersistedEvent;
import persistence.SqliteEventStore;
import transport.TransportContext;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void logTo(String name, boolean save) {
        context.getSharedPreferences(z_2.PREFS, Context.MODE_PRIVATE).edit()
                .putString("BES_SAVE_LOG_NAME", name).putBoolean("BES_SAVE_LOG", save).commit();
    }

    @Test
    public void writeBulkSendsTheBytesToTheOutEndpoint() throws Exception {
        logTo("BESOTA.txt", true);
        ForegroundService.getInstance(context);
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        shadowOf(ForegroundService.usbManager).addOrUpdateUsbDevice(device, true);
        ForegroundService.usbConnection = ForegroundService.usbManager.openDevice(device);
        ForegroundService.outEndpoint = ReflectionHelpers.callConstructor(UsbEndpoint.class,
                ClassParameter.from(int.class, 0x04), ClassParameter.from(int.class, 2),
                ClassParameter.from(int.class, 64), ClassParameter.from(int.class, 0));
        // as the permission receiver does once the device is opened
        ForegroundService.usbConnection.claimInterface(Shadow.newInstanceOf(UsbInterface.class), true);
        InputStream deviceSide = shadowOf(ForegroundService.usbConnection).getOutgoingDataStream();
        byte[] frame = {1, 2, 3, 4};

        assertTrue(ForegroundService.writeBulk(frame));
        byte[] sent = new byte[4];
        assertEquals(4, deviceSide.read(sent));
        assertArrayEquals(frame, sent);
        String log = Files.readString(new File(context.getFilesDir(), "BES/BESOTA.txt").toPath());
        assertTrue(log, log.contains("f: USB Write: --------4"));
    }

    @Test
    public void logGoesToTheFileThePrefsNameUnlessSavingIsOff() throws Exception {
        ForegroundService.getInstance(context);
        File file = new File(context.getFilesDir(), "BES/LOG/spp.log");
        logTo("spp.log", false);
        ForegroundService.log("first");
        assertFalse(file.exists());

        logTo("spp.log", true);
        ForegroundService.log("second");
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" f: second"));
    }

    /** An in-memory database with the event store's context, event and metadata tables. */
    private static SQLiteDatabase eventTables() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT, timestamp_ms INTEGER,"
                + " uptime_ms INTEGER, payload_encoding TEXT, payload BLOB, code INTEGER, inline BOOLEAN)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER, name TEXT, value TEXT)");
        return db;
    }

    @Test
    public void eventLoaderReadsTheContextsEventsWithTheirMetadata() {
        SQLiteDatabase db = eventTables();
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 0, NULL), (2, 'cct', 1, NULL)");
        for (long[] row : new long[][]{{10, 1}, {11, 2}, {12, 1}, {13, 1}}) {
            ContentValues v = new ContentValues();
            v.put("_id", row[0]);
            v.put("context_id", row[1]);
            v.put("transport_name", "t" + row[0]);
            v.put("timestamp_ms", 5);
            v.put("uptime_ms", 6);
            v.put("payload_encoding", "json");
            v.put("payload", new byte[]{(byte) row[0]});
            v.put("inline", 1);
            db.insert("events", null, v);
        }
        db.execSQL("INSERT INTO event_metadata (event_id, name, value) VALUES (12, 'net', 'wifi'), (11, 'net', 'lte')");

        SqliteEventStore store = new SqliteEventStore(db, new EventStore.Config(2));
        @SuppressWarnings("unchecked")
        List<PersistedEvent> events = (List<PersistedEvent>) store.inTransaction(
                new ForegroundService(store, new TransportContext("cct", 0, null), 15));

        assertEquals(2, events.size());
        assertEquals(10, events.get(0).id);
        assertTrue(events.get(0).event.metadata.isEmpty());
        assertEquals(12, events.get(1).id);
        assertEquals("wifi", events.get(1).event.metadata.get("net"));
        assertArrayEquals(new byte[]{12}, events.get(1).event.payload);
        assertTrue(((List<?>) store.inTransaction(
                new ForegroundService(store, new TransportContext("none", 0, null), 15))).isEmpty());
        db.close();
    }

    @Test
    public void eventLoaderJoinsAPayloadStoredOutOfLine() {
        SQLiteDatabase db = eventTables();
        db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER, event_id INTEGER, bytes BLOB)");
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 0, NULL)");
        db.execSQL("INSERT INTO events VALUES (10, 1, 't', 5, 6, 'proto', NULL, NULL, 0)");
        db.execSQL("INSERT INTO event_payloads VALUES (2, 10, X'0304'), (1, 10, X'0102')");

        SqliteEventStore store = new SqliteEventStore(db, new EventStore.Config(5));
        @SuppressWarnings("unchecked")
        List<PersistedEvent> events = (List<PersistedEvent>) store.inTransaction(
                new ForegroundService(store, new TransportContext("cct", 0, null), 15));

        assertArrayEquals(new byte[]{1, 2, 3, 4}, events.get(0).event.payload);
        db.close();
    }

    @Test
    public void oldLogUploadSendsTheLastDaysLogAndKeepsOnlyWhatIsLeft() throws Exception {
        File dir = new File(context.getFilesDir(), "oldlogs");
        dir.mkdirs();
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + ".log";
        for (String name : new String[]{"20200101.log", "20200102.log", today}) {
            Files.writeString(new File(dir, name).toPath(), "log of " + name);
        }
        List<String> sent = new java.util.ArrayList<>();
        String[] answer = {"{\"success\":false}"};
        com.tencent.smtt.sdk.e0_2.d.service = (com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService) content -> {
            sent.add(content);
            return answer[0];
        };
        ForegroundService owner = new ForegroundService(dir, null, 99);
        try {
            // refused: the unsent file stays, only the one before it goes
            ForegroundService.uploadOldLogs(owner);
            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).contains("log of 20200102.log"));
            assertEquals(List.of("20200102.log", today), sortedNames(dir));

            answer[0] = "{\"success\":true}";
            ForegroundService.uploadOldLogs(owner);
            assertEquals(List.of(today), sortedNames(dir));
        } finally {
            com.tencent.smtt.sdk.e0_2.d.service = null;
        }
    }

    private static List<String> sortedNames(File dir) {
        String[] names = dir.list();
        java.util.Arrays.sort(names);
        return List.of(names);
    }
}
