package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import ai.calvalia.friend.core.shared.network.service.CipherService;
import ai.calvalia.friend.core.shared.network.service.ImageService;
import ai.calvalia.friend.core.shared.network.service.ServiceResult;
import ai.calvalia.friend.core.shared.network.service.UploadService;
import ai.calvalia.friend.core.shared.utils.EncryptHelper;
import ai.calvalia.friend.core.shared.utils.EncryptionKeyManager;
import ai.calvalia.friend.core.shared.utils.FileData;
import ai.calvalia.friend.notificationcenter.EnvironmentConfig;
import ai.calvalia.friend.oaid.OaidHeaderCoordinator;
import ai.calvalia.friend.updater.AppUpdater;
import android.content.Intent;
import android.graphics.Bitmap;
import app.network.ApiClient;
import callbacks.CallbackRegistry;
import com.azhon.appupdate.view.UpdateDialogActivity;
import com.tencent.mmkv.MMKV;
import java.io.File;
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
    interface Suspending<T> {
        Object call(Continuation<? super T> continuation);
    }

    static <T> T await(Suspending<T> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> block.call(continuation));
    }

    DartSide dart;
    Gateway gateway;

    @Before
    public void start() {
        dart = new DartSide(line -> { });
        gateway = Gateway.shared();
    }

    @Test
    public void encryptThenDecrypt() throws Exception {
        CipherService cipher = new CipherService();
        String sealed = await(c -> cipher.encrypt("你好, gateway", "trace-1", java.util.Map.of("k", "v"), c));
        assertNotNull(sealed);
        assertTrue(!sealed.contains("gateway"));
        assertEquals("你好, gateway", await(c -> cipher.decrypt(sealed, null, null, c)));
        // A text the gateway never sealed: it answers an error code, and decrypt gives null.
        assertNull(await(c -> cipher.decrypt("bm90IHNlYWxlZA==", null, null, c)));
        // An empty 200 answer can't be read as the envelope: null too.
        gateway.nextEmptyAnswer = 200;
        assertNull(await(c -> cipher.encrypt("x", null, null, c)));
    }

    @Test
    public void encryptionSessionWrapsAnAesKeyForTheGateway() throws Exception {
        EncryptionKeyManager.Companion.getInstance();
        for (Function0<?> callback : CallbackRegistry.INSTANCE.getCallbacks()) callback.invoke();
        // The key service fails: no session.
        gateway.nextEmptyAnswer = 500;
        assertNull(await(c -> new EncryptHelper().createSession(c)));
        FileData session = await(c -> new EncryptHelper().createSession(c));
        assertEquals(16, session.bytes.length);
        assertTrue(Arrays.equals(session.bytes, gateway.unwrapKey(session.fileName)));
    }

    @Test
    public void uploadImageAndScriptLog() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        String url = await(c -> ImageService.INSTANCE.upload("shot", bitmap, Bitmap.CompressFormat.PNG, c));
        assertTrue(url, url.startsWith(gateway.url("/files/")) && url.endsWith("_shot.png"));
        assertTrue(gateway.stored(url.substring(url.lastIndexOf('/') + 1)).length() > 0);
        gateway.nextEmptyAnswer = 500;
        assertNull(await(c -> ImageService.INSTANCE.upload("shot", bitmap, Bitmap.CompressFormat.JPEG, c)));

        File zip = File.createTempFile("script", ".zip");
        Files.write(zip.toPath(), new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        UploadService uploader = new UploadService() {
            @Override
            public Object compressAndUpload(Continuation<? super ServiceResult> continuation) {
                throw new UnsupportedOperationException();
            }
        };
        Object logUrl = await(c -> uploader.uploadScriptLog(zip, "trace-2", Map.of("job", "log"), c));
        String name = logUrl.toString().substring(logUrl.toString().lastIndexOf('/') + 1);
        assertTrue(Arrays.equals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(gateway.stored(name).toPath())));
    }

    @Test
    public void checkForAnAppUpdate() throws Exception {
        String pkg = dart.activity.getPackageName();
        Map<String, Object> latest = new HashMap<>();
        latest.put("name", "2.0.0");
        latest.put("description", "new voice features");
        latest.put("code", 2);
        latest.put("url", gateway.url("/files/app.apk"));
        latest.put("updateTime", "2026-12-01");
        latest.put("size", 5242880L);
        gateway.latestVersions.put(pkg, latest);
        assertEquals("new_version", await(c -> AppUpdater.INSTANCE.checkUpdateWithResult(dart.activity, "official", c)));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), started.getComponent().getClassName());
        gateway.latestVersions.remove(pkg);
        assertEquals("latest", await(c -> AppUpdater.INSTANCE.checkUpdateWithResult(dart.activity, "official", c)));
        gateway.nextEmptyAnswer = 500;
        assertEquals("error", await(c -> AppUpdater.INSTANCE.checkUpdateWithResult(dart.activity, "official", c)));
    }

    @Test
    public void environmentNameFallsBackToProduct() {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("current_environment", "test");
        assertEquals("test", EnvironmentConfig.getCurrentEnvironment());
        kv.encode("current_environment", "staging");
        assertEquals("product", EnvironmentConfig.getCurrentEnvironment());
        kv.removeValueForKey("current_environment");
        assertEquals("product", EnvironmentConfig.getCurrentEnvironment());
    }

    @Test
    public void oaidHeaderFollowsConsentAndTheVendorCertificate() throws Exception {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("network_cached_oaid", "0a1b2c3d-cached");
        kv.encode("is_privacy_agreed", false);
        OaidHeaderCoordinator.INSTANCE.restoreCachedOaid();
        assertNull(ApiClient.INSTANCE.getOaid());
        kv.encode("is_privacy_agreed", true);
        OaidHeaderCoordinator.INSTANCE.restoreCachedOaid();
        assertEquals("0a1b2c3d-cached", ApiClient.INSTANCE.getOaid());
        // No vendor certificate can be had here: the refresh finds no OAID and clears the header.
        await(c -> OaidHeaderCoordinator.INSTANCE.refresh(dart.activity, false, c));
        assertNull(ApiClient.INSTANCE.getOaid());
        assertNull(kv.decodeString("network_cached_oaid", null));
    }
}
