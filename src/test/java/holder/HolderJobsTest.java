package holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Process;
import biz.BizContext;
import biz.SignatureUtils;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rtsp.MessageChannel;
import rtsp.PendingRequest;
import rtsp.RtspClient;
import rtsp.RtspParser;
import rtsp.SocketWriter;
import worker.PendingMessage;

/** holder.TaggedHolder's roles that nothing in the first commit starts: the signing-key check, RTSP requests, the sqflite worker. */
@RunWith(RobolectricTestRunner.class)
public class HolderJobsTest {

    /** Two certificates from the JDK's trust store, as signing certificates. */
    private static List<byte[]> certificates() throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            store.load(in, null);
        }
        List<String> aliases = Collections.list(store.aliases());
        Collections.sort(aliases);
        return List.of(store.getCertificate(aliases.get(0)).getEncoded(), store.getCertificate(aliases.get(1)).getEncoded());
    }

    @Test
    public void signingKeyMismatchIsLoggedOnce() throws Exception {
        List<byte[]> certs = certificates();
        BizContext biz = new BizContext(null, null, null);
        String expected = SignatureUtils.publicKeyOf(biz, certs.get(0));
        PackageInfo same = new PackageInfo();
        same.signatures = new Signature[] {new Signature(certs.get(0))};
        assertFalse(new TaggedHolder(same, expected, 0, 0).isPublicKeyMismatched(biz));
        assertTrue(biz.reporter.records.isEmpty());

        PackageInfo other = new PackageInfo();
        other.signatures = new Signature[] {new Signature(certs.get(1)), new Signature(certs.get(1))};
        assertTrue(new TaggedHolder(other, expected, 0, 0).isPublicKeyMismatched(biz));
        assertEquals(1, biz.reporter.records.size());
        assertTrue(biz.reporter.records.get(0), biz.reporter.records.get(0).startsWith("biz,PublicKeyUnmatch,Got "));
    }

    @Test
    public void rtspRequestCarriesAuthAndIsResentWithANewSequence() {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        Uri uri = Uri.parse("rtsp://ann:secret@127.0.0.1:8554/live");
        RtspClient client = new RtspClient(uri, "ua/1", new MessageChannel(new SocketWriter(wire)), (m, e) -> { }, null);
        client.authInfo = new RtspParser.AuthInfo(1, "cam", null, null);
        TaggedHolder requests = new TaggedHolder(client);
        PendingRequest options = requests.createRequest(4, "s1", Map.of("Accept", "application/sdp"), uri);
        assertEquals("0", options.headers.get("CSeq"));
        assertEquals("Basic YW5uOnNlY3JldA==", options.headers.get("Authorization"));
        assertEquals("s1", options.headers.get("Session"));
        requests.handleResponse(options);
        assertEquals(options, client.pendingRequests.get(0));

        requests.sendRequestWithHeaders();
        PendingRequest again = client.pendingRequests.get(1);
        assertEquals("application/sdp", again.headers.get("Accept"));
        assertEquals("Basic YW5uOnNlY3JldA==", again.headers.get("Authorization"));
        String sent = wire.toString(StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("CSeq: 0") && sent.contains("CSeq: 1") && sent.contains("Authorization: Basic YW5uOnNlY3JldA=="));
    }

    @Test
    public void sqfliteWorkerRunsATaskOnItsThreadUntilStopped() throws Exception {
        TaggedHolder worker = new TaggedHolder(null, null, Process.THREAD_PRIORITY_BACKGROUND, 3);
        worker.start();
        CountDownLatch ran = new CountDownLatch(1);
        List<String> threads = new ArrayList<>();
        worker.postRunnable(new PendingMessage(() -> {
            threads.add(Thread.currentThread().getName());
            ran.countDown();
        }, null, "db1"));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("Sqflite"), threads);
        android.os.HandlerThread thread = (android.os.HandlerThread) worker.primary;
        worker.stop();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
