package app.gc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.LruCache;

import org.robolectric.RuntimeEnvironment;

import com.bes.bessdk.service.base.BesServiceConfig;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class MultiplexerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void besConnectorEnablesNotificationsAndReportsStatus() {
        BesServiceConfig config = new BesServiceConfig();
        Multiplexer connector = Multiplexer.getInstance(context, config);
        assertSame(connector, Multiplexer.getInstance(null, null));
        assertSame(config, Multiplexer.serviceConfig);

        List<Integer> statuses = new ArrayList<>();
        Multiplexer.listener = statuses::add;
        Multiplexer.notifyStatus(true);
        Multiplexer.notifyStatus(false);
        assertEquals(List.of(666, 444), statuses);

        UUID serviceId = UUID.randomUUID();
        UUID charId = UUID.randomUUID();
        UUID cccId = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        Multiplexer.gatt = null;
        assertFalse(Multiplexer.enableCharacteristicNotification(connector, serviceId, charId, cccId));
        assertEquals(charId, connector.extra);

        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.setGattCallback((b_2) connector.holder);
        BluetoothGattService service = new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(charId, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGattDescriptor ccc = new BluetoothGattDescriptor(cccId, BluetoothGattDescriptor.PERMISSION_WRITE);
        characteristic.addDescriptor(ccc);
        service.addCharacteristic(characteristic);
        shadow.addDiscoverableService(service);
        gatt.discoverServices();
        shadow.allowCharacteristicNotification(characteristic);
        Multiplexer.gatt = gatt;

        assertFalse(Multiplexer.enableCharacteristicNotification(connector, UUID.randomUUID(), charId, cccId));
        assertFalse(Multiplexer.enableCharacteristicNotification(connector, serviceId, UUID.randomUUID(), cccId));
        assertFalse(Multiplexer.enableCharacteristicNotification(connector, serviceId, charId, UUID.randomUUID()));
        assertTrue(Multiplexer.enableCharacteristicNotification(connector, serviceId, charId, cccId));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, ccc.getValue());
    }

    @Test
    public void buildsImageLoader() {
        coil3.r_2 loader = new Multiplexer(context).buildRequest();
        assertSame(context.getApplicationContext(), loader.a.a);
        assertTrue(loader.a.b.n.a.isEmpty());
        assertTrue(loader.a.c.getValue() instanceof LruCache);
        assertTrue(loader.a.e.d.isEmpty());
    }

    @Test
    public void schedulesTransportJobWithExtras() {
        Multiplexer builder = new Multiplexer(7, false);
        builder.payload = "cct";
        builder.extra = new byte[] {1, 2, 3};
        builder.holder = Priority.VERY_LOW;
        hf.b_2 transportContext = builder.buildTransportContext();
        builder.payload = null;
        builder.holder = null;
        try {
            builder.buildTransportContext();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Missing required properties: backendName priority", e.getMessage());
        }

        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE transport_contexts (backend_name TEXT, priority INTEGER, next_request_ms INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        nf.g_2 store = new nf.g_2(() -> 1000L, new nf.g_2.Config(3000), helper);
        Map<Priority, mf.c_2> values = new HashMap<>();
        values.put(Priority.VERY_LOW, new mf.c_2(500, 100000, EnumSet.of(SchedulerConfig.Flag.DEVICE_CHARGING)));
        Multiplexer scheduler = new Multiplexer(context, store, new mf.b_2(() -> 1000L, values), 17);
        scheduler.scheduleJob(transportContext, 2, false);

        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        List<JobInfo> pending = jobs.getAllPendingJobs();
        assertEquals(1, pending.size());
        JobInfo job = pending.get(0);
        assertEquals(2, job.getExtras().getInt("attemptNumber"));
        assertEquals("cct", job.getExtras().getString("backendName"));
        assertEquals(Priority.VERY_LOW.ordinal(), job.getExtras().getInt("priority"));
        assertArrayEquals(new byte[] {1, 2, 3}, Base64.decode(job.getExtras().getString("extras"), 0));
        assertTrue(job.isRequireCharging());
        assertEquals(1500, job.getMinLatencyMillis());

        // A lower attempt keeps the scheduled job.
        scheduler.scheduleJob(transportContext, 1, false);
        assertEquals(2, jobs.getAllPendingJobs().get(0).getExtras().getInt("attemptNumber"));
    }

    @Test
    public void readsEncryptedKeyset() throws Exception {
        Keyset keyset = Keyset.newBuilder().setPrimaryKeyId(42)
                .addKey(Keyset.Key.newBuilder().setKeyId(42).setStatus(KeyStatusType.ENABLED).setOutputPrefixType(OutputPrefixType.TINK)
                        .setKeyData(KeyData.newBuilder().setTypeUrl("type.googleapis.com/google.crypto.tink.AesGcmKey")
                                .setValue(ByteString.copyFrom(new byte[] {9, 9})).setKeyMaterialType(KeyData.KeyMaterialType.SYMMETRIC)))
                .build();
        SecretKeySpec key = new SecretKeySpec(new byte[16], "AES");
        byte[] iv = new byte[12];
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] encrypted = EncryptedKeyset.newBuilder().setEncryptedKeyset(ByteString.copyFrom(cipher.doFinal(keyset.toByteArray()))).build().toByteArray();
        qh.b_2 aead = (ciphertext, associatedData) -> {
            try {
                Cipher decrypt = Cipher.getInstance("AES/GCM/NoPadding");
                decrypt.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
                decrypt.updateAAD(associatedData);
                return decrypt.doFinal(ciphertext);
            } catch (Exception e) {
                throw new GeneralSecurityException(e);
            }
        };

        Multiplexer handle = Multiplexer.readKeyset(new lh.g_2(new ByteArrayInputStream(encrypted)), aead);
        assertEquals(14, handle.kind);
        assertTrue(handle.toString().contains("key_id: 42"));
        // No parser is registered for the type, so its slot stays empty but present.
        assertEquals(Collections.singletonList(null), handle.extra);

        byte[] empty = EncryptedKeyset.newBuilder().build().toByteArray();
        try {
            Multiplexer.readKeyset(new lh.g_2(new ByteArrayInputStream(empty)), aead);
            fail();
        } catch (GeneralSecurityException e) {
            assertEquals("empty keyset", e.getMessage());
        }
    }
}
