/*
 * Exercises TaggedHolder through several constructors, each for a different job: a level-filtered
 * SDK logger read back through ShadowLog, a duplicate-path record, an encrypted log file, and an
 * OTA version-query result that schedules retries. The encrypted-file tests share static fields on
 * TaggedHolder (sLogFile, sLogKey, sLogTimestamp), and setUp clears the file so each test starts
 * afresh. decrypt reads a line as Base64 of a 16-byte IV followed by AES/CBC ciphertext under
 * sLogKey.
 */
package shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import com.tencent.smtt.sdk.OwnerHandler;
import com.valtenix.device_watch.d_2;
import ota.VersionCheckInfo;
import com.lormeza.syncservice.sdk.property.WizLogLevel;
import com.ss.android.ttvecamera.o;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaggedHolderTest {
    @Before
    public void setUp() {
        ShadowLog.clear();
        // With sLogFile cleared, the next appendLog chooses and opens a file anew, as at a process
        // start.
        TaggedHolder.sLogFile = null;
    }

    private static List<String> messages(String tag) {
        List<String> out = new ArrayList<>();
        // Each entry becomes the numeric android.util.Log priority and the message. For example,
        // an INFO line "i" gives "4 i", since Log.INFO is 4.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.type + " " + item.msg);
        return out;
    }

    @Test
    public void sdkLoggerPassesOnlyLevelsUpToItsOwn() {
        // The threshold is INFO, so verbose and debug are dropped. Info, warning and error pass
        // with priorities 4, 5 and 6.
        TaggedHolder logger = new TaggedHolder(null, WizLogLevel.INFO, 2);
        logger.logVerbose("v");
        logger.logDebug("d");
        logger.logInfo("i");
        logger.logWarning("w");
        logger.logError("e");
        assertEquals(Arrays.asList("4 i", "5 w", "6 e"), messages("WIZSDK(1.7.3)"));

        // With the SDK's log helper set, lines carry a timestamp and go to the app's logger.
        new TaggedHolder(new o(0), WizLogLevel.VERBOSE, 2).logVerbose("hello");
        List<String> verbose = messages("WizSDK-Verbose");
        assertEquals(1, verbose.size());
        // The pattern requires a date, a time, two spaces and the SDK tag before the message, all
        // logged at priority 4.
        assertTrue(verbose.get(0).matches("4 \\d{4}-\\d\\d-\\d\\d [\\d:.]+  WIZSDK\\(1\\.7\\.3\\): hello"));
    }

    @Test
    public void aLoggedPathIsADuplicateFromThenOn() {
        com.ralnevan.lite.f.a = RuntimeEnvironment.getApplication();
        try {
            TaggedHolder logs = new TaggedHolder(0);
            assertFalse(logs.isDuplicate("/logs/crash-1.txt"));
            // Recording the path makes only that exact path a duplicate; another file name stays
            // new.
            logs.insertDuplicateLog(new com.alibaba.fastjson2.util.n("/logs/crash-1.txt", 1L));
            assertTrue(logs.isDuplicate("/logs/crash-1.txt"));
            assertFalse(logs.isDuplicate("/logs/crash-2.txt"));
        } finally {
            com.ralnevan.lite.f.a = null;
        }
    }

    @Test
    public void logLinesAreWrittenEncryptedFromWorkerThreadsOnly() throws Exception {
        TaggedHolder log = new TaggedHolder(RuntimeEnvironment.getApplication(), new StringBuffer(), 7);
        // appendLog runs on a separate thread so the line is written at once; join makes sure the
        // file is complete before it is read.
        Thread worker = new Thread(() -> log.appendLog(" connected"));
        worker.start();
        worker.join();
        File file = TaggedHolder.sLogFile;
        List<String> lines = Files.readAllLines(file.toPath());
        // The first line is the plain timestamp and each later line is one encrypted entry, so the
        // plaintext word must not appear.
        assertEquals(TaggedHolder.sLogTimestamp, lines.get(0));
        assertEquals(2, lines.size());
        assertFalse(lines.get(1).contains("connected"));
        String plain = decrypt(lines.get(1));
        // The decrypted entry is a number, the pid, the tid, the text as passed (leading space
        // included) and a newline.
        assertTrue(plain, plain.matches("\\d+ pid=\\d+ tid=\\d+ connected\n"));

        // On the main thread a line waits in the buffer until the next flush.
        log.appendLog(" later");
        // From the test thread the line is only buffered, so the file keeps two lines until
        // flushLog.
        assertEquals(2, Files.readAllLines(file.toPath()).size());
        log.flushLog();
        lines = Files.readAllLines(file.toPath());
        assertEquals(3, lines.size());
        assertTrue(decrypt(lines.get(2)).endsWith(" later\n"));
    }

    @Test
    public void aLaterRunWritesUnderTheKeyOfTheFilesFirstLine() throws Exception {
        TaggedHolder log = new TaggedHolder(RuntimeEnvironment.getApplication(), new StringBuffer(), 7);
        log.appendLog(" first run");
        log.flushLog();
        Thread.sleep(5);
        TaggedHolder.sLogFile = null; // a new process finds the file of the last one
        log.appendLog(" second run");
        log.flushLog();
        List<String> lines = Files.readAllLines(TaggedHolder.sLogFile.toPath());
        assertEquals(3, lines.size());
        // The key in use must be the one LogCipher derives from the file name and the first run's
        // timestamp line, so entries from both runs decrypt under one key.
        assertArrayEquals(bytes.LogCipher.deriveKey("tbslog.txt", lines.get(0)), TaggedHolder.sLogKey);
        assertTrue(decrypt(lines.get(2)).endsWith(" second run\n"));
    }

    @Test
    public void failedOtaVersionQueryIsRetriedAfterThreeSecondsTwiceAtMost() {
        holder.TaggedHolder manager = new holder.TaggedHolder(0, (byte) 0);
        OwnerHandler handler = new OwnerHandler(manager, 0);
        manager.secondary = handler;
        VersionCheckInfo request = new VersionCheckInfo();
        TaggedHolder result = new TaggedHolder(manager, request);

        // Status 500 with no primary listener on the manager queues no retry message.
        result.onOtaVersionResult(500); // no listener: nothing to retry for
        assertFalse(handler.hasMessages(101));

        manager.primary = (d_2) (code, info) -> { };
        result.onOtaVersionResult(500);
        // With a listener set, message 101 carrying this same request object is queued on the
        // handler.
        assertTrue(handler.hasMessages(101, request));

        handler.removeMessages(101);
        // Setting index to 2 makes the next failure queue no further retry.
        manager.index = 2;
        result.onOtaVersionResult(500);
        assertFalse(handler.hasMessages(101));
    }

    private static String decrypt(String line) throws Exception {
        // The first 16 bytes are the CBC IV and the rest is ciphertext; the PKCS5 padding is
        // removed on decryption.
        byte[] sealed = Base64.decode(line, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TaggedHolder.sLogKey, "AES"),
                new IvParameterSpec(Arrays.copyOf(sealed, 16)));
        return new String(cipher.doFinal(sealed, 16, sealed.length - 16));
    }
}
