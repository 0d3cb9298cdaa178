/*
 * Tests shared helper statics. Events are logged into a BizContext's reporter and persisted to the
 * "pay_statistics" preferences. A static cloud-config JSON is loaded into a static notification
 * cache. A positive-value check runs on fastjson objects. Safe-parcel fields are written and then
 * read back by a ParcelCreator. The tests assign the static config and cache directly, so each
 * test sets the state it reads.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.support.v4.media.ParcelCreator;

import ai.calvalia.friend.notificationcenter.NotificationConfigItem;
import app.support.AppUtils2;
import biz.BizContext;
import cloudconfig.NotificationConfigStore;

import com.google.android.gms.common.api.Status;

import com.alibaba.fastjson2.JSONObject;

import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment statistics, the cloud notification config and the toast option test of the shared helpers. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    /**
     * The Robolectric application context backs the SharedPreferences read below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void statisticsAreRecordedAndStashed() {
        BizContext biz = new BizContext(null, "order", "pay");
        // Each event becomes one report line "category,name,value". The detail variant joins its
        // two parts with "|", and a null BizContext is ignored, so it adds no line.
        AppHelper.logEvent(biz, "net", "SSLDenied", "2");
        AppHelper.logEventWithDetail(biz, "biz", "a", "b");
        AppHelper.logEvent(null, "net", "ignored", "");
        assertEquals("net,SSLDenied,2\nbiz,a|b", biz.reporter.format());

        // The stash stores the single value under the reporter's prefixed key. The save stores the
        // whole report with "end" appended as a last line.
        AppHelper.stashStatistic(context, "k", "v", biz);
        AppHelper.saveStatistic(context, "done", "end", biz);
        android.content.SharedPreferences prefs = context.getSharedPreferences("pay_statistics", Context.MODE_PRIVATE);
        assertEquals("v", prefs.getString(biz.reporter.prefixed("k"), null));
        assertEquals("net,SSLDenied,2\nbiz,a|b\nend", prefs.getString(biz.reporter.prefixed("done"), null));
    }

    @Test
    public void notificationConfigIsLoadedFromTheCloudConfig() throws Exception {
        NotificationConfigItem.cachedConfigs = null;
        // A non-array value leaves the cleared cache null.
        NotificationConfigStore.configJson = new org.json.JSONObject().put("notification_config_items", "not an array");
        AppHelper.loadNotificationConfig();
        assertNull(NotificationConfigItem.cachedConfigs);

        NotificationConfigStore.configJson = new org.json.JSONObject().put("notification_config_items",
                new JSONArray("[{\"pkg\":\"a\"},{\"pkg\":\"b\"},{\"pkg\":\"a\"}]"));
        AppHelper.loadNotificationConfig();
        Map<String, NotificationConfigItem> loaded = NotificationConfigItem.cachedConfigs;
        assertEquals(2, loaded.size());
        assertEquals("[a, b]", loaded.keySet().toString());

        // An empty array keeps the previous map: the same instance, not a new empty one.
        NotificationConfigStore.configJson = new org.json.JSONObject().put("notification_config_items", new JSONArray());
        AppHelper.loadNotificationConfig();
        assertSame(loaded, NotificationConfigItem.cachedConfigs);
    }

    @Test
    public void positiveValueRules() {
        // Each key holds a single value type and sign, so the expected results pin the check's
        // answer for floats, doubles, longs, booleans, empty strings and a missing key.
        JSONObject json = new JSONObject();
        json.put("f", -3f);
        json.put("d", -0.5);
        json.put("dNeg", -1.0);
        json.put("l", -1L);
        json.put("t", true);
        json.put("no", false);
        json.put("s", "");
        assertTrue(AppUtils2.hasPositiveValue(json, "f"));
        assertTrue(AppUtils2.hasPositiveValue(json, "d"));
        assertFalse(AppUtils2.hasPositiveValue(json, "dNeg"));
        assertFalse(AppUtils2.hasPositiveValue(json, "l"));
        assertTrue(AppUtils2.hasPositiveValue(json, "t"));
        assertFalse(AppUtils2.hasPositiveValue(json, "no"));
        assertFalse(AppUtils2.hasPositiveValue(json, "s"));
        assertFalse(AppUtils2.hasPositiveValue(json, "missing"));
    }

    @Test
    public void safeParcelFieldsAreReadBackByTheParcelCreator() {
        Parcel p = Parcel.obtain();
        // Returns the position that writeHeaderEnd needs to fill in the object's length once all
        // fields are written.
        int object = AppHelper.writeHeaderStart(p, 0x4F45);
        // The compact header carries field 1 and its size of 4 bytes, followed by the int itself.
        AppHelper.writeCompactHeader(p, 1, 4);
        p.writeInt(8);
        AppHelper.writeStringField(p, 2, "timeout");
        AppHelper.writeParcelableField(p, 3, null, 0);
        AppHelper.writeByteArrayField(p, 9, new byte[] {1, 2, 3});
        AppHelper.writeHeaderEnd(p, object);
        // Rewinds to the start so the creator reads the object from its header.
        p.setDataPosition(0);
        // Status (ParcelCreator kind 24): field 3 was null, so absent; the unknown field 9 is skipped whole.
        Status status = (Status) new ParcelCreator(24).createFromParcel(p);
        assertEquals(8, status.statusCode);
        assertEquals("timeout", status.statusMessage);
        assertNull(status.pendingIntent);
        // The position equals the data size, so the reader consumed the whole object, including
        // the skipped field.
        assertEquals(p.dataSize(), p.dataPosition());
    }
}
