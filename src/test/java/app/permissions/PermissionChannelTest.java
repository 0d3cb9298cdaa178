/*
 * Sends text lines to DartSide as if from Dart and checks the lines the app writes back: replies
 * to calls on the permission channel, activity starts and calls to Dart on the app bridge. The
 * battery exemption status is flipped through Robolectric's PowerManager shadow between calls. The
 * location request is answered with permissions deny or permissions grant lines.
 */
package app.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.calvalia.friend.DartSide;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission channel and the location request, as Dart drives them. */
@RunWith(RobolectricTestRunner.class)
public class PermissionChannelTest {
    private static final String PERMISSION = "ai.calvalia.friend/permission";
    private static final String BRIDGE = "ai.calvalia.friend/app_bridge";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    /**
     * Returns the shared lines list itself, not a copy, so the next step clears it; callers read
     * what they need before stepping again.
     */
    private List<String> step(String line) throws Exception {
        lines.clear();
        app.step(line);
        app.step("wait 100");
        return lines;
    }

    @Test
    public void backgroundPermissionStatusRequestAndSettings() throws Exception {
        // With no exemption set, the status is granted false and permanentlyDenied true.
        String denied = step("call " + PERMISSION + " checkBackgroundPermissionStatus null").get(0);
        assertTrue(denied, denied.startsWith("reply " + PERMISSION + " checkBackgroundPermissionStatus success "));
        assertTrue(denied, denied.contains("\"granted\":false") && denied.contains("\"permanentlyDenied\":true"));
        Context context = RuntimeEnvironment.getApplication();
        // Marks the app as ignoring battery optimizations, so the next status reads granted true,
        // permanentlyDenied false.
        shadowOf(context.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        String granted = step("call " + PERMISSION + " checkBackgroundPermissionStatus null").get(0);
        assertTrue(granted, granted.contains("\"granted\":true") && granted.contains("\"permanentlyDenied\":false"));
        // The system's exemption prompt opens for the app; the answer is not granted (yet).
        List<String> opened = step("call " + PERMISSION + " requestBackgroundPermission null");
        // The prompt is started as an intent for the app's own package with the exemption request
        // action and the new-task launch flag.
        assertTrue(opened.toString(), opened.contains("started package:" + context.getPackageName() + "#Intent;action="
                + Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS + ";launchFlags=0x10000000;end"));
        assertTrue(opened.toString(), opened.contains("reply " + PERMISSION
                + " requestBackgroundPermission success {\"permanentlyDenied\":false,\"granted\":false}"));
        // The system has neither the optimization list nor the app details screen: both tries fail.
        String settings = step("call " + PERMISSION + " openBackgroundPermissionSettings null").get(0);
        assertTrue(settings, settings.startsWith("reply " + PERMISSION + " openBackgroundPermissionSettings error BACKGROUND_PERMISSION_SETTINGS_ERROR "));
        // An unknown method name gets a notImplemented reply and nothing else.
        assertEquals(List.of("reply " + PERMISSION + " nothing notImplemented"), step("call " + PERMISSION + " nothing null"));
    }

    @Test
    public void locationRequestShowsItsDialogAndAnswersTheUsersChoice() throws Exception {
        List<String> asked = step("call " + BRIDGE + " requestLocationPermission null");
        assertTrue(asked.toString(), asked.get(0).startsWith("to-dart " + BRIDGE + " showPermissionUsageDialog "));
        // Denying answers false and also tells Dart to hide the dialog it was asked to show.
        List<String> answered = step("permissions deny");
        assertTrue(answered.toString(), answered.contains("reply " + BRIDGE + " requestLocationPermission success false"));
        assertTrue(answered.toString(), answered.contains("to-dart " + BRIDGE + " hidePermissionUsageDialog null"));
        // Asked before and no rationale: the system prompt comes without the dialog.
        step("call " + BRIDGE + " requestLocationPermission null");
        assertTrue(step("permissions grant").contains("reply " + BRIDGE + " requestLocationPermission success true"));
        // Granted: answered at once.
        assertEquals(List.of("reply " + BRIDGE + " requestLocationPermission success true"),
                step("call " + BRIDGE + " requestLocationPermission null"));
    }
}
