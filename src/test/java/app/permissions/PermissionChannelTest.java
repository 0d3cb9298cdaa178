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

    private List<String> step(String line) throws Exception {
        lines.clear();
        app.step(line);
        app.step("wait 100");
        return lines;
    }

    @Test
    public void backgroundPermissionStatusRequestAndSettings() throws Exception {
        String denied = step("call " + PERMISSION + " checkBackgroundPermissionStatus null").get(0);
        assertTrue(denied, denied.startsWith("reply " + PERMISSION + " checkBackgroundPermissionStatus success "));
        assertTrue(denied, denied.contains("\"granted\":false") && denied.contains("\"permanentlyDenied\":true"));
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        String granted = step("call " + PERMISSION + " checkBackgroundPermissionStatus null").get(0);
        assertTrue(granted, granted.contains("\"granted\":true") && granted.contains("\"permanentlyDenied\":false"));
        // The launcher's system has no settings screens: each of the three tries fails.
        String none = step("call " + PERMISSION + " requestBackgroundPermission null").get(0);
        assertTrue(none, none.contains(" error BACKGROUND_PERMISSION_ERROR "));
        // A system whose settings app takes the exemption request: it opens (the launcher prints each started activity).
        android.content.ComponentName prompt = new android.content.ComponentName("com.android.settings", "com.android.settings.BatteryExemption");
        android.content.IntentFilter filter = new android.content.IntentFilter(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(prompt);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(prompt, filter);
        List<String> settings = step("call " + PERMISSION + " requestBackgroundPermission null");
        assertTrue(settings.toString(), settings.stream().anyMatch(l -> l.startsWith("started ")
                && l.contains("action=" + Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS + ";")));
        assertEquals(List.of("reply " + PERMISSION + " nothing notImplemented"), step("call " + PERMISSION + " nothing null"));
    }

    @Test
    public void locationRequestShowsItsDialogAndAnswersTheUsersChoice() throws Exception {
        List<String> asked = step("call " + BRIDGE + " requestLocationPermission null");
        assertTrue(asked.toString(), asked.get(0).startsWith("to-dart " + BRIDGE + " showPermissionUsageDialog "));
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
