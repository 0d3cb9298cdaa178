/*
 * Checks that PermissionResultListener answers a permission request only when a PendingResult is
 * set and the request code matches. It also checks that handling clears the pending result, so the
 * same callback cannot answer twice.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.List;
import oj.PendingResult;
import org.junit.Test;

public class PermissionResultListenerTest {
    /**
     * Records every reply in call order: success values as they are, errors by their code, and
     * notImplemented as a marker string, so the last assertion sees the whole sequence.
     */
    private final List<Object> answers = new ArrayList<>();
    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override public void success(Object value) { answers.add(value); }
        @Override public void error(String code, String message, Object details) { answers.add(code); }
        @Override public void notImplemented() { answers.add("notImplemented"); }
    };

    @Test
    public void answersOnlyItsOwnRequestOnceWithTheFirstGrant() {
        PermissionResultListener listener = new PermissionResultListener();
        String[] permissions = {"android.permission.CAMERA"};
        // With no pending result set, even the matching code 1001 is not handled.
        assertFalse(listener.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_GRANTED}));

        listener.setPendingResult(new PendingResult(result));
        // Code 7 is not this listener's request, so the pending result stays and nothing is
        // answered.
        assertFalse(listener.onRequestPermissionsResult(7, permissions, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertTrue(listener.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_GRANTED}));
        // Handling the grant clears the pending result, which is why the identical callback on the
        // next line is refused.
        assertNull(listener.getPendingResult());
        assertFalse(listener.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_GRANTED}));

        listener.setPendingResult(new PendingResult(result));
        // An empty callback (no permissions, no grant codes) is still handled, and it answers
        // false.
        assertTrue(listener.onRequestPermissionsResult(1001, new String[0], new int[0]));
        // Exactly two answers arrive: true from the first grant and false from the empty callback.
        // The refused calls added nothing.
        assertEquals(List.of(true, false), answers);
    }
}
