/*
 * Runs the app's network jobs from Java: sealing and opening text, the key session, image and log
 * uploads, the update check, its dialog and download, the environment name, the OAID header, the
 * MQTT login info and plain file downloads. Suspend functions are called through await, which
 * blocks the test thread on runBlocking and passes the call its continuation. Each test first sets
 * what the gateway serves (latestVersions, mqttBroker, files under stored), then calls the service
 * and checks the answer against the gateway's state. Setting nextEmptyAnswer just before a call
 * turns that call's answer into an empty one with the given status, which drives the failure
 * paths.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import ai.calvalia.friend.core.shared.network.service.CallChecker;
import ai.calvalia.friend.core.shared.network.service.CipherApi;
import ai.calvalia.friend.core.shared.network.service.CipherService;
import ai.calvalia.friend.core.shared.network.service.RetrofitManager;
import ai.calvalia.friend.core.shared.network.service.ImageService;
import ai.calvalia.friend.core.shared.network.service.ServiceResult;
import ai.calvalia.friend.core.shared.network.service.ServiceException;
import ai.calvalia.friend.core.shared.network.service.UploadService;
import ai.calvalia.friend.core.shared.network.service.UserInfo;
import ai.calvalia.friend.core.shared.network.service.UserSessionManager;
import ai.calvalia.friend.mqtt.auth.MqttAuthService;
import ai.calvalia.friend.mqtt.auth.model.MqttAuthInfo;
import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel;
import ai.calvalia.friend.core.shared.utils.EncryptHelper;
import ai.calvalia.friend.core.shared.utils.EncryptionKeyManager;
import ai.calvalia.friend.core.shared.utils.FileData;
import ai.calvalia.friend.notificationcenter.EnvironmentConfig;
import ai.calvalia.friend.oaid.OaidHeaderCoordinator;
import ai.calvalia.friend.updater.AppUpdater;
import android.content.Intent;
import android.graphics.Bitmap;
import app.network.ApiClient;
import app.network2.ApiCallback;
import app.network2.NetworkUtil;
import callbacks.CallbackRegistry;
import appupdate.ApkLegalityChecker;
import appupdate.ArchiveCheckResult;
import com.azhon.appupdate.service.DownloadService;
import com.azhon.appupdate.view.UpdateDialogActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import java.io.FileInputStream;
import java.security.KeyStore;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;
import android.content.Context;
import org.robolectric.Robolectric;
import com.tencent.mmkv.MMKV;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import gateway.Gateway;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gateway jobs, each through the app's own services against the local gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {
    /**
     * Java's view of a compiled Kotlin suspend function: it takes the caller's continuation and
     * returns either the value or the coroutine-suspended marker, so a lambda here can forward
     * straight to a suspend method.
     */
    interface Suspending<T> {
        Object call(Continuation<? super T> continuation);
    }

    /**
     * Starts a blocking coroutine on the test thread and calls the block with that coroutine's
     * continuation; runBlocking returns only when the suspend call has finished, giving its value,
     * or rethrows what it threw, which is how the MQTT test catches a ServiceException. The scope
     * argument is not used, and nothing here times out, so a service that never answers hangs the
     * test.
     */
    static <T> T await(Suspending<T> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> block.call(continuation));
    }

    /**
     * Built anew before each test; its activity serves as the Context for the update checks and
     * the OAID refresh.
     */
    DartSide dart;
    /**
     * Tests write its public fields before a call, and use url(path) and stored(name) to go
     * between a served URL and the file on disk behind it.
     */
    Gateway gateway;

    @Before
    public void start() {
        // Its line sink drops everything: these tests check return values, not the lines it would
        // report.
        dart = new DartSide(line -> { });
        gateway = Gateway.shared();
    }

    @Test
    public void encryptThenDecrypt() throws Exception {
        CipherService cipher = new CipherService();
        // Sealed with a trace id and an extra map; the result must be non-null and must not
        // contain the plain word, so it is not the text passed through.
        String sealed = await(c -> cipher.encrypt("你好, gateway", "trace-1", java.util.Map.of("k", "v"), c));
        assertNotNull(sealed);
        assertTrue(!sealed.contains("gateway"));
        // Opening needs no trace id or extras: both are passed as null, and the original text
        // comes back with its non-ASCII characters intact.
        assertEquals("你好, gateway", await(c -> cipher.decrypt(sealed, null, null, c)));
        // A text the gateway never sealed: it answers an error code, and decrypt gives null.
        assertNull(await(c -> cipher.decrypt("bm90IHNlYWxlZA==", null, null, c)));
        // The gateway's trace headers come back in the result, the extra ids as a map.
        CipherApi api = RetrofitManager.INSTANCE.create(CipherApi.class);
        // The extra id header carries a JSON object as text.
        Map<String, String> headers = Map.of("X-Trace-Id", "trace-9", "X-Extra-Id", "{\"session\":\"s1\"}");
        // check runs the raw Retrofit suspend call given to it (the lambda forwards its
        // continuation) and wraps the HTTP answer in a ServiceResult, which is where the header
        // values are read back.
        ServiceResult result = await(c -> CallChecker.INSTANCE.check(k -> api.encrypt(new CipherApi.Data("hi"), headers, k), c));
        assertEquals("trace-9", result.getTraceId());
        assertEquals(Map.of("session", "s1"), result.getExtraId());
        // An empty 200 answer can't be read as the envelope: null too.
        gateway.nextEmptyAnswer = 200;
        assertNull(await(c -> cipher.encrypt("x", null, null, c)));
    }

    @Test
    public void encryptionSessionWrapsAnAesKeyForTheGateway() throws Exception {
        // The key manager is created before the registry's callbacks are run, so any callback it
        // registers is among those invoked by hand on the next line.
        EncryptionKeyManager.Companion.getInstance();
        for (Function0<?> callback : CallbackRegistry.INSTANCE.getCallbacks()) callback.invoke();
        // The key service fails: no session.
        gateway.nextEmptyAnswer = 500;
        // The failure comes back as null rather than an exception, since await would rethrow one.
        assertNull(await(c -> new EncryptHelper().createSession(c)));
        // The same call right after succeeds, so nextEmptyAnswer spoils only one answer.
        FileData session = await(c -> new EncryptHelper().createSession(c));
        // The session key is 16 bytes, a 128-bit AES key.
        assertEquals(16, session.bytes.length);
        // The gateway unwraps the value carried in fileName back to exactly those bytes, so
        // fileName holds the key in wrapped form while bytes keeps the plain key.
        assertTrue(Arrays.equals(session.bytes, gateway.unwrapKey(session.fileName)));
    }

    @Test
    public void uploadImage() throws Exception {
        // A small 8×8 ARGB bitmap keeps the compressed upload tiny.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Uploaded as PNG under the name shot; the answer is the file's URL, or null on failure.
        String url = await(c -> ImageService.INSTANCE.upload("shot", bitmap, Bitmap.CompressFormat.PNG, c));
        // The URL lies under the gateway's /files/ path and ends in _shot.png: the given name
        // follows an underscore and takes the extension of the chosen format. The URL itself is
        // the failure message.
        assertTrue(url, url.startsWith(gateway.url("/files/")) && url.endsWith("_shot.png"));
        // The last path segment is the stored file name, and that file on the gateway is not
        // empty.
        assertTrue(gateway.stored(url.substring(url.lastIndexOf('/') + 1)).length() > 0);
        gateway.nextEmptyAnswer = 500;
        // A 500 answer makes upload give null; JPEG is used here so the other format is exercised
        // too.
        assertNull(await(c -> ImageService.INSTANCE.upload("shot", bitmap, Bitmap.CompressFormat.JPEG, c)));
    }

    @Test
    public void uploadScriptLogSendsTheGivenFile() throws Exception {
        // A real temp file is needed because uploadScriptLog takes a File; createTempFile puts a
        // random part in its name.
        File log = File.createTempFile("script", ".zip");
        Files.write(log.toPath(), "script log".getBytes(StandardCharsets.UTF_8));
        // compressAndUpload is replaced by one that fails at once with no data, so the URL checked
        // below does not come from that method.
        UploadService service = new UploadService() {
            @Override
            public Object compressAndUpload(Continuation<? super ServiceResult> continuation) {
                return new ServiceResult(false, "fail", null, null, null, null);
            }
        };
        // The suspend result is kept as Object so a wrong type shows up as a failed check rather
        // than a ClassCastException.
        Object url = await(c -> service.uploadScriptLog(log, "trace-4", Map.of("k", "v"), c));
        // The stored name ends with an underscore and the temp file's own name, the same pattern
        // as the image upload.
        assertTrue(String.valueOf(url), url instanceof String && ((String) url).endsWith("_" + log.getName()));
        String stored = ((String) url).substring(((String) url).lastIndexOf('/') + 1);
        // The bytes stored on the gateway read back as the original text, so the file is sent as
        // it is.
        assertEquals("script log", new String(Files.readAllBytes(gateway.stored(stored).toPath()), StandardCharsets.UTF_8));
        gateway.nextEmptyAnswer = 500;
        // A failing answer gives null, and null trace id and extras are accepted.
        assertNull(await(c -> service.uploadScriptLog(log, null, null, c)));
    }

    @Test
    public void checkForAnAppUpdate() throws Exception {
        // The gateway keys its offers by this package name, so the entry below must use it.
        String pkg = dart.activity.getPackageName();
        Map<String, Object> latest = new HashMap<>();
        latest.put("name", "2.0.0");
        latest.put("description", "new voice features");
        latest.put("code", 2);
        latest.put("url", gateway.url("/files/app.apk"));
        latest.put("updateTime", "2026-12-01");
        latest.put("size", 5242880L);
        // Registering the entry under the package makes the gateway offer it to this app's check.
        gateway.latestVersions.put(pkg, latest);
        // With an offer on the official channel the check answers new_version and also starts the
        // update dialog activity.
        assertEquals("new_version", await(c -> AppUpdater.INSTANCE.checkUpdateWithResult(dart.activity, "official", c)));
        // Robolectric records started activities instead of launching them; the next one is the
        // dialog's intent.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), started.getComponent().getClassName());
        // The dialog offers it; "later" closes it.
        UpdateDialogActivity offer = Robolectric.buildActivity(UpdateDialogActivity.class, started).setup().get();
        // The offer is an AlertDialog, found as the latest one Robolectric saw.
        android.app.AlertDialog shown = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.l && shown.isShowing());
        shown.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's effects are posted to the main looper, which must run before the dialog's
        // state is checked.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!offer.l && !shown.isShowing());
        gateway.latestVersions.remove(pkg);
        // Without an entry for the package the check answers latest.
        assertEquals("latest", await(c -> AppUpdater.INSTANCE.checkUpdateWithResult(dart.activity, "official", c)));
        gateway.nextEmptyAnswer = 500;
        // A failed request answers error, not latest.
        assertEquals("error", await(c -> AppUpdater.INSTANCE.checkUpdateWithResult(dart.activity, "official", c)));
    }

    @Test
    public void theUpdateDialogFollowsItsDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        // The APK served for this test: 5000 zero bytes, enough to see a download's length and
        // progress.
        File stored = gateway.stored("dialog.apk");
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), new byte[5000]);
        Map<String, Object> latest = new HashMap<>();
        latest.put("name", "2.1.0");
        latest.put("description", "notes");
        latest.put("code", 3);
        latest.put("url", gateway.url("/files/dialog.apk"));
        latest.put("updateTime", "2026-12-02");
        // The advertised size is the stored file's real length, 5000.
        latest.put("size", stored.length());
        gateway.latestVersions.put(pkg, latest);
        assertEquals("new_version", await(c -> AppUpdater.INSTANCE.checkUpdateWithResult(dart.activity, "official", c)));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, started).setup().get();
        // "update" starts the download; the app's UpdateDownloadListener follows it on the button and the bar.
        dialog.btnUpdate.performClick();
        assertEquals(DownloadService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // lastResult is static and is reset so the wait below sees only this download's result.
        DownloadService.lastResult = null;
        // Created and started with start id 1, since the recorded intent does not run it; the
        // result turns up later, so the next line polls for it.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        // Waits up to 100 × 50 ms, five seconds, for a result; the assertions below catch a
        // timeout.
        for (int i = 0; i < 100 && DownloadService.lastResult == null; i++) Thread.sleep(50);
        // The result can be set before the listener's last update reaches the button, so the main
        // looper is run until the finished text appears.
        settle(dialog, context.getString(ai.calvalia.chatto.R.string.app_update_click_hint));
        assertEquals(context.getString(ai.calvalia.chatto.R.string.app_update_click_hint), dialog.btnUpdate.getText().toString());
        assertTrue(dialog.btnUpdate.isEnabled() && dialog.btnUpdate.getTag() == dialog.b && dialog.g.length() == 5000);
        // The bar ends full at 100.
        assertEquals(100, dialog.progressBar.getProgress());
        // A download that fails leaves the button on "continue downloading".
        gateway.latestVersions.remove(pkg);
        stored.delete();
        // The tag the finished download left on the button is cleared, so this click is handled
        // from the untagged state again.
        dialog.btnUpdate.setTag(null);
        dialog.btnUpdate.performClick();
        DownloadService.lastResult = null;
        // A second start command, id 2, runs the failing download.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 2);
        for (int i = 0; i < 100 && DownloadService.lastResult == null; i++) Thread.sleep(50);
        settle(dialog, context.getString(ai.calvalia.chatto.R.string.app_update_continue_downloading));
        assertEquals(context.getString(ai.calvalia.chatto.R.string.app_update_continue_downloading), dialog.btnUpdate.getText().toString());
        assertTrue(dialog.btnUpdate.getTag() == dialog.c);
    }

    /** The download's last callback may still be on its way to the main thread: run the main looper until the button shows the text. */
    private static void settle(UpdateDialogActivity dialog, String text) throws InterruptedException {
        // Up to 60 rounds of 50 ms, about three seconds; if the text never shows, it returns
        // quietly and the caller's assertEquals reports what the button shows instead.
        for (int i = 0; i < 60; i++) {
            // Each round first runs the main looper's posted work, which carries the listener's
            // button updates.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (text.equals(dialog.btnUpdate.getText().toString())) {
                return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void environmentNameFallsBackToProduct() {
        // The environment name is read from MMKV's default store under current_environment.
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("current_environment", "test");
        // test is kept as it is.
        assertEquals("test", EnvironmentConfig.getCurrentEnvironment());
        kv.encode("current_environment", "staging");
        // An unknown value such as staging falls back to product.
        assertEquals("product", EnvironmentConfig.getCurrentEnvironment());
        kv.removeValueForKey("current_environment");
        // So does a missing key.
        assertEquals("product", EnvironmentConfig.getCurrentEnvironment());
    }

    @Test
    public void oaidHeaderFollowsConsentAndTheVendorCertificate() throws Exception {
        MMKV kv = MMKV.defaultMMKV();
        // A cached OAID from an earlier run sits under network_cached_oaid.
        kv.encode("network_cached_oaid", "0a1b2c3d-cached");
        kv.encode("is_privacy_agreed", false);
        // Without privacy consent the cached value is not put into ApiClient.
        OaidHeaderCoordinator.INSTANCE.restoreCachedOaid();
        assertNull(ApiClient.INSTANCE.getOaid());
        kv.encode("is_privacy_agreed", true);
        // After consent, restoring puts the cached value into ApiClient.
        OaidHeaderCoordinator.INSTANCE.restoreCachedOaid();
        assertEquals("0a1b2c3d-cached", ApiClient.INSTANCE.getOaid());
        // No vendor certificate can be had here: the refresh finds no OAID and clears the header.
        await(c -> OaidHeaderCoordinator.INSTANCE.refresh(dart.activity, false, c));
        assertNull(ApiClient.INSTANCE.getOaid());
        // The cached copy in MMKV is removed too, so a later restore has nothing to bring back.
        assertNull(kv.decodeString("network_cached_oaid", null));
    }

    @Test
    public void downloadAnUpdateWithProgressAndCheckTheApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        // The host's package parser: the app is signed by one certificate, and so is the update.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            trust.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        // The first alias's certificate, DER-encoded, becomes the single signer.
        Signature signer = new Signature(trust.getCertificate(trust.aliases().nextElement()).getEncoded());
        // The installed package's info is changed in place so the checker sees the app as signed
        // by that signer.
        PackageInfo installed = Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(pkg);
        installed.signingInfo = signedBy(signer);
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        // Version code 2 matches the code the gateway offers below.
        archive.setLongVersionCode(2);
        archive.applicationInfo = new ApplicationInfo();
        archive.signingInfo = signedBy(signer);
        // The path the downloaded update is checked at: the external cache dir, the package name
        // and .apk.
        File target = new File(context.getExternalCacheDir(), pkg + ".apk");
        // Robolectric's package manager answers this archive info for that path in place of
        // parsing the downloaded bytes, which are only zeros.
        Shadows.shadowOf(context.getPackageManager()).setPackageArchiveInfo(target.getAbsolutePath(), archive);

        File stored = gateway.stored("update.apk");
        stored.getParentFile().mkdirs();
        // 20000 zero bytes: a complete download, though no real APK.
        Files.write(stored.toPath(), new byte[20000]);
        Map<String, Object> latest = new HashMap<>();
        latest.put("name", "2.0.0");
        latest.put("description", "new voice features");
        latest.put("code", 2);
        latest.put("url", gateway.url("/files/update.apk"));
        latest.put("updateTime", "2026-12-01");
        latest.put("size", stored.length());
        gateway.latestVersions.put(pkg, latest);
        assertEquals("new_version", await(c -> AppUpdater.INSTANCE.checkUpdateWithResult(dart.activity, "official", c)));
        DownloadService.lastResult = null;
        // Started by hand as in the dialog test, then polled for the same five seconds.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && DownloadService.lastResult == null; i++) Thread.sleep(50);
        // ok is the checker's answer for this archive, which matches the install's package, signer
        // and offered version code.
        assertEquals("ok", ((ArchiveCheckResult) DownloadService.lastResult).getReason());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's progress notification ends at 100.
        Notification progress = Shadows.shadowOf(notifications).getNotification(1011);
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS));

        // The same file expected as another version, a missing file, a file that is no package.
        assertEquals("version_code_mismatch", ApkLegalityChecker.INSTANCE.checkApk(context, target, 3).getReason());
        // A relative path to no file at all.
        assertEquals("apk_missing_or_empty", ApkLegalityChecker.INSTANCE.checkApk(context, new File("no.apk"), 2).getReason());
        File garbage = File.createTempFile("garbage", ".apk");
        Files.write(garbage.toPath(), new byte[]{1, 2, 3});
        // Three bytes with no archive info registered for their path cannot be parsed.
        assertEquals("archive_parse_failed", ApkLegalityChecker.INSTANCE.checkApk(context, garbage, 2).getReason());
    }

    @Test
    public void mqttLoginNeedsTheSignedInUsersToken() throws Exception {
        // With no signed-in user there is no token to send.
        UserSessionManager.INSTANCE.setUserInfo(null);
        try {
            // info should throw; if it answers instead, the AssertionError below is not an
            // Exception, so the catch lets it through and the test fails.
            await(c -> MqttAuthService.INSTANCE.info(c));
            throw new AssertionError("answered without a token");
        } catch (Exception e) {
            // The failure surfaces as a ServiceException whose response marks the not-logged-in
            // case; any other exception type fails the cast and so the test.
            assertTrue(((ServiceException) e).response.hasNotLogin());
        }
        // The broker address the gateway hands out.
        gateway.mqttBroker = "127.0.0.1:18830";
        // A signed-in user whose token is token-7.
        UserSessionManager.INSTANCE.setUserInfo(new UserInfo(7L, "Ann", null, "token-7"));
        BaseResponseModel<MqttAuthInfo> answer = await(c -> MqttAuthService.INSTANCE.info(c));
        MqttAuthInfo info = answer.getData();
        assertEquals("127.0.0.1:18830", info.getBroker());
        // The MQTT token is the user's own token, passed through.
        assertEquals("token-7", info.getMqtt_token());
        // Only the presence of a command topic is checked.
        assertNotNull(info.getCommand_topic());
    }

    @Test
    public void downloadAFile() throws Exception {
        File stored = gateway.stored("firmware.bin");
        stored.getParentFile().mkdirs();
        byte[] firmware = new byte[10000];
        // Random bytes from a fixed seed, 5, so the content is the same on each run and unlikely
        // to match by chance.
        new java.util.Random(5).nextBytes(firmware);
        Files.write(stored.toPath(), firmware);
        // A zero-length file for the empty-download case.
        Files.write(gateway.stored("empty.bin").toPath(), new byte[0]);
        // Downloads land in an ota folder under the app's files dir.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ota");
        // Callbacks may come from another thread, so events go through a blocking queue and each
        // poll waits up to five seconds.
        java.util.concurrent.LinkedBlockingQueue<String> events = new java.util.concurrent.LinkedBlockingQueue<>();
        ApiCallback listener = new ApiCallback() {
            public void onStart() { events.add("start"); }
            public void onSuccess(String path) { events.add("success " + path); }
            public void onFailure(String message) { events.add("failure " + message); }
            // The int passed to onErrorCode is recorded as progress; the loop below expects it to
            // reach 100.
            public void onErrorCode(int progress) { events.add("progress " + progress); }
        };
        // Saves the firmware under the name fw_new_ver in the ota folder.
        NetworkUtil.INSTANCE.downloadFile(RuntimeEnvironment.getApplication(), gateway.url("/files/firmware.bin"), dir.getPath(), "fw_new_ver", listener);
        assertEquals("start", events.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        String last;
        // Skips any number of progress events until 100 arrives; a timeout or any other event ends
        // the loop and fails the next check.
        do {
            last = events.poll(5, java.util.concurrent.TimeUnit.SECONDS);
        } while (last != null && last.startsWith("progress") && !last.equals("progress 100"));
        assertEquals("progress 100", last);
        // Success reports the saved file's absolute path, after the last progress event.
        assertEquals("success " + new File(dir, "fw_new_ver").getAbsolutePath(), events.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        // The saved bytes equal the served ones.
        assertTrue(Arrays.equals(firmware, Files.readAllBytes(new File(dir, "fw_new_ver").toPath())));

        // Events left from the first download are dropped before the next.
        events.clear();
        NetworkUtil.INSTANCE.downloadFile(RuntimeEnvironment.getApplication(), gateway.url("/files/missing.bin"), dir.getPath(), "x", listener);
        assertEquals("start", events.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        // A missing file fails with the HTTP status in the message.
        assertEquals("failure download failed, HTTP 404", events.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        NetworkUtil.INSTANCE.downloadFile(RuntimeEnvironment.getApplication(), gateway.url("/files/empty.bin"), dir.getPath(), "y", listener);
        assertEquals("start", events.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        // An empty answer fails rather than saving a zero-byte file.
        assertEquals("failure file length is 0", events.poll(5, java.util.concurrent.TimeUnit.SECONDS));
    }

    @Test
    public void aDownloadThatCannotBeSavedFails() throws Exception {
        File stored = gateway.stored("part.bin");
        stored.getParentFile().mkdirs();
        // 100 bytes to download.
        Files.write(stored.toPath(), new byte[100]);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ota");
        // mkdirs also creates the ota folder itself, so the blocking folder is in place before the
        // download starts.
        new File(dir, "taken").mkdirs();
        java.util.concurrent.LinkedBlockingQueue<String> events = new java.util.concurrent.LinkedBlockingQueue<>();
        ApiCallback listener = new ApiCallback() {
            // Start and progress are ignored, so the first event seen is the outcome.
            public void onStart() { }
            public void onSuccess(String path) { events.add("success " + path); }
            public void onFailure(String message) { events.add("failure " + message); }
            public void onErrorCode(int progress) { }
        };
        // The target name is taken by a folder, so the file cannot be written.
        NetworkUtil.INSTANCE.downloadFile(RuntimeEnvironment.getApplication(), gateway.url("/files/part.bin"), dir.getPath(), "taken", listener);
        // The failure is reported as a save failure, not an HTTP one.
        assertEquals("failure save file failed", events.poll(5, java.util.concurrent.TimeUnit.SECONDS));
    }

    static SigningInfo signedBy(Signature signer) {
        // SigningInfo is created through Robolectric's shadow machinery, and its shadow is given
        // the one signature; the installed app and the archive both use this, so their signers
        // match.
        SigningInfo info = Shadow.newInstanceOf(SigningInfo.class);
        ShadowSigningInfo shadow = Shadow.extract(info);
        shadow.setSignatures(new Signature[]{signer});
        return info;
    }
}
