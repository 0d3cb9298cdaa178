/*
 * Runs x_2 of kind 3 directly with a recording MethodChannel.Result and a success action. A true
 * flag runs the action and sends no answer. A false flag answers error with a fixed code and the
 * given message, or a default text when it is null.
 */
package androidx.camera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.activity.LoginSuccessCallback;
import androidx.camera.video.x_2;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera-package runnable that nothing in the first commit posts: the Youzan login result. */
@RunWith(RobolectricTestRunner.class)
public class CameraDispatchJobsTest {
    @Test
    public void youzanLoginResultRunsTheSuccessActionOrAnswersTheError() {
        List<String> answers = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override public void success(Object value) { answers.add("success " + value); }
            @Override public void error(String code, String message, Object details) { answers.add("error " + code + " " + message); }
            @Override public void notImplemented() { answers.add("notImplemented"); }
        };
        // One-element array so the lambda can set it.
        boolean[] loggedIn = {false};
        LoginSuccessCallback onSuccess = () -> loggedIn[0] = true;
        new x_2(true, onSuccess, null, result, 3).run();
        assertTrue(loggedIn[0]);
        assertTrue(answers.isEmpty());
        // The same Result serves every run, so answers holds the errors in run order.
        new x_2(false, onSuccess, "token expired", result, 3).run();
        // The null message here yields the default text in the second expected answer.
        new x_2(false, onSuccess, null, result, 3).run();
        assertEquals(List.of("error YOUZAN_LOGIN_FAILED token expired", "error YOUZAN_LOGIN_FAILED Youzan login failed"), answers);
    }
}
