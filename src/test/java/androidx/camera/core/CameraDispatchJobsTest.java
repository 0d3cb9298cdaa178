package androidx.camera.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.activity.j0_2;
import androidx.camera.video.x_2;
import app.network2.ApiCallback;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import okhttp3.ResponseBody;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.m0;

/** Part 33's camera-package runnables that nothing in the first commit posts: a download saved to a file, the Youzan login result. */
@RunWith(RobolectricTestRunner.class)
public class CameraDispatchJobsTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final List<String> calls = new ArrayList<>();
    private final ApiCallback callback = new ApiCallback() {
        @Override public void onStart() { }
        @Override public void onSuccess(String json) { calls.add("success " + json); }
        @Override public void onFailure(String message) { calls.add("failure " + message); }
        @Override public void onErrorCode(int code) { calls.add("progress " + code); }
    };

    @Test
    public void downloadedBodyIsSavedWithItsProgress() throws Exception {
        byte[] body = new byte[10000];
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        String dir = new File(folder.getRoot(), "ota/new").getPath();
        new DispatchRunnable(new m0<>(null, ResponseBody.Companion.create(body, null), null), dir, "fw.bin", callback, 7).run();
        File saved = new File(dir, "fw.bin");
        assertEquals(List.of("progress 40", "progress 81", "progress 100", "success " + saved.getAbsolutePath()), calls);
        assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        // An empty body is refused before anything is written.
        calls.clear();
        new DispatchRunnable(new m0<>(null, ResponseBody.Companion.create(new byte[0], null), null), dir, "empty.bin", callback, 7).run();
        assertEquals(List.of("failure file length is 0"), calls);
        assertFalse(new File(dir, "empty.bin").exists());
    }

    @Test
    public void youzanLoginResultRunsTheSuccessActionOrAnswersTheError() {
        List<String> answers = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override public void success(Object value) { answers.add("success " + value); }
            @Override public void error(String code, String message, Object details) { answers.add("error " + code + " " + message); }
            @Override public void notImplemented() { answers.add("notImplemented"); }
        };
        boolean[] loggedIn = {false};
        j0_2 onSuccess = () -> loggedIn[0] = true;
        new x_2(true, onSuccess, null, result, 3).run();
        assertTrue(loggedIn[0]);
        assertTrue(answers.isEmpty());
        new x_2(false, onSuccess, "token expired", result, 3).run();
        new x_2(false, onSuccess, null, result, 3).run();
        assertEquals(List.of("error YOUZAN_LOGIN_FAILED token expired", "error YOUZAN_LOGIN_FAILED Youzan login failed"), answers);
    }
}
