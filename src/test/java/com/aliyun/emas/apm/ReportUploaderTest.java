/*
 * Sends ReportData through ReportUploader to the shared Gateway, which holds the app key's secret
 * and keeps each stored report as JSON text. finished builds a minimal report, submits it and
 * polls the returned task for its resulting ReportData. The first report, signed with the secret
 * the gateway knows, succeeds and is stored with the session id and channel. Changing the secret
 * makes the same path end with the server's refusal message.
 */
package com.aliyun.emas.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import app.tasks.CompletableTask;
import com.aliyun.emas.apm.report.ReportData;
import gateway.Gateway;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportUploaderTest {
    private final DartSide app = new DartSide(line -> { });

    private static ReportData finished(ReportUploader uploader, String eventId) throws Exception {
        ReportData data = new ReportData();
        data.eventId = eventId;
        data.eventTime = 1234L;
        data.payload = new JSONObject().put("crash", "none");
        data.sdk = new ReportData.Sdk("apm", "1.0");
        CompletableTask task = (CompletableTask) uploader.report(data);
        // Checks every 20 ms and stops early only once the task is successful; otherwise it gives
        // up after ten seconds and reads the result anyway.
        for (long end = System.currentTimeMillis() + 10000; !task.isSuccessful() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        return (ReportData) task.getResult();
    }

    @Test
    public void reportIsSignedZippedStoredAndAnswered() throws Exception {
        Gateway gateway = Gateway.shared();
        // The gateway checks each report's signature against the secret registered for its app
        // key.
        gateway.apmSecrets.put("key1", "secret1");
        ApmOptions options = new ApmOptions();
        options.appKey = "key1";
        options.appSecret = "secret1";
        options.channel = "test";
        ApmSession session = new ApmSession();
        ReportUploader uploader = new ReportUploader(RuntimeEnvironment.getApplication(), options, session,
                new TagLogger("apm"), new StartupTime());

        ReportData ok = finished(uploader, "crash-1");
        assertTrue(ok.success);
        assertEquals("", ok.errorMsg);
        // The newest stored report is the last entry, parsed back from its JSON text.
        JSONObject stored = new JSONObject(gateway.apmReports.get(gateway.apmReports.size() - 1));
        assertEquals("crash-1", stored.getString("eventId"));
        assertEquals(session.sessionId, stored.getString("sessionId"));
        assertEquals("test", stored.getJSONObject("app").getString("channel"));

        // A wrong secret makes a signature that the server refuses: the report ends failed with its message.
        options.appSecret = "wrong";
        ReportData refused = finished(uploader, "crash-2");
        assertFalse(refused.success);
        assertEquals("signature mismatch", refused.errorMsg);
    }
}
