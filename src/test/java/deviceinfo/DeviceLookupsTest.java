/*
 * Checks three lookups. DeviceService.getId reads an OAID from a vendor content provider when a
 * system property marks support. DeviceService.getNetworkType maps the active network. The event
 * sink of DeviceBudsPlugin receives text for OTA error codes.
 */
package deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import androidx.camera.camera2.internal.m;
import app.dispatch.DeviceBudsPlugin;
import com.alipay.sdk.m.y.i_2;
import io.flutter.plugin.common.EventChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import oaid.IdentifierManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

/** Device lookups that no channel reaches: vivo's OAID, the network type, the buds OTA error text. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLookupsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** vivo's id provider: one row with the OAID. */
    public static class VivoIdProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same one-column cursor holding a single row, and the other
         * operations do nothing.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
            cursor.addRow(new Object[] {"oaid-1234"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * IdentifierManager keeps its instance, cached id and observer in static fields. They are
     * reset here so that one lookup cannot carry into the next.
     */
    @After
    public void forgetTheManager() {
        IdentifierManager.instance = null;
        IdentifierManager.oaid = null;
        IdentifierManager.oaidObserver = null;
    }

    @Test
    public void oaidComesFromVivosProviderWhenTheSystemSupportsIt() {
        // Reset again inside the test, because the first lookup fills the static state that the
        // second must not see.
        forgetTheManager();
        // Without the support property, the id is null.
        assertNull("unsupported: no id", new DeviceService().getId(context));
        forgetTheManager();
        // Setting the property to 1 and registering the provider under its authority makes getId
        // return the row's value.
        ShadowSystemProperties.override("persist.sys.identifierid.supported", "1");
        Robolectric.setupContentProvider(VivoIdProvider.class, "com.vivo.vms.IdProvider");
        assertEquals("oaid-1234", new DeviceService().getId(context));
        // The lookup also leaves one content observer on the OAID uri.
        assertEquals(1, shadowOf(context.getContentResolver())
                .getContentObservers(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID")).size());
    }

    @Test
    public void networkTypeIsWifiTheMobileSubtypeOrNone() {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(i_2.WIFI, DeviceService.getNetworkType(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // A mobile network is reported by its subtype, here LTE, while Wi-Fi maps to WIFI.
        assertEquals(i_2.LTE, DeviceService.getNetworkType(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both no active network and a null context map to NONE.
        assertEquals(i_2.NONE, DeviceService.getNetworkType(context));
        assertEquals(i_2.NONE, DeviceService.getNetworkType(null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void otaErrorCodesReachTheBudsPluginAsText() {
        DeviceBudsPlugin plugin = new DeviceBudsPlugin();
        List<Object> events = new ArrayList<>();
        // The sink records successes and ignores errors and end of stream.
        plugin.eventSink = new EventChannel.EventSink() {
            @Override public void success(Object event) { events.add(event); }
            @Override public void error(String code, String message, Object details) { }
            @Override public void endOfStream() { }
        };
        new m(2371, plugin).run();
        new m(2387, plugin).run();
        // A code without a text is only logged.
        new m(2380, plugin).run();
        // Three codes give two events, so 2380 adds none.
        assertEquals(2, events.size());
        assertEquals("otaError", ((Map<String, Object>) events.get(0)).get("type"));
        // Each event is a map with type otaError and the code's text under state, in the order the
        // codes were run.
        assertEquals("数据包 CRC 校验错误", ((Map<String, Object>) events.get(0)).get("state"));
        assertEquals("耳机状态异常，请重启耳机仓30秒后重试", ((Map<String, Object>) events.get(1)).get("state"));
    }
}
