/*
 * Exercises the floating voice window from two sides. FloatingWindowReceiver, called directly with
 * show and hide actions, must start FloatingWindowService only with overlay permission and not
 * while it is already running, and must stop it on hide. The service, built through Robolectric,
 * must add one window view and switch its visibility on screen-off and user-present broadcasts. On
 * destroy it must remove both the view and its screen receiver. Robolectric shadows expose the
 * started and stopped services, the window manager's views and the registered receivers.
 */
package ai.calvalia.friend.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.calvalia.friend.floatwindow.receiver.FloatingWindowReceiver;
import ai.calvalia.friend.floatwindow.service.FloatingWindowService;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import com.google.android.gms.internal.mlkit_vision_common.j6_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** The floating voice window: shown and hidden by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Reads the views currently added to the window manager from its Robolectric shadow.
     */
    private static java.util.List<View> views(WindowManager windowManager) {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
    }

    /**
     * Calls the receiver directly with an intent of the given action, with no broadcast delivery.
     */
    private void send(String action) {
        new FloatingWindowReceiver().onReceive(context, new Intent(action));
    }

    @Test
    public void showStartsTheServiceOnlyWithOverlayPermissionAndHideStopsIt() {
        // Without overlay permission a show request starts nothing.
        ShadowSettings.setCanDrawOverlays(false);
        send("ai.calvalia.friend.SHOW_FLOATING_WINDOW");
        assertNull(shadowOf(context).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        send("ai.calvalia.friend.SHOW_FLOATING_WINDOW");
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(), started.getComponent().getClassName());
        assertTrue(j6_2.a);
        // Already running: not started again.
        send("ai.calvalia.friend.SHOW_FLOATING_WINDOW");
        assertNull(shadowOf(context).getNextStartedService());
        send("ai.calvalia.friend.HIDE_FLOATING_WINDOW");
        // Hide stops the service that show started, identified by its component class name.
        assertEquals(FloatingWindowService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        assertFalse(j6_2.a);
    }

    @Test
    public void serviceShowsTheVoiceCardHidesItWhileTheScreenIsOffAndTakesItDownOnDestroy() {
        ShadowSettings.setCanDrawOverlays(true);
        // Created, then started: one window.
        ServiceController<FloatingWindowService> service = Robolectric.buildService(FloatingWindowService.class).create().startCommand(0, 1);
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        assertEquals(1, views(windowManager).size());
        // This single view is the container whose visibility the screen broadcasts switch.
        View container = views(windowManager).get(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Hidden while the screen is off, back once the user unlocks.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it is idled before each visibility
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the service must remove the view it added, leaving the window manager with
        // none.
        assertEquals(0, views(windowManager).size());
    }

    @Test
    public void destroyUnregistersTheScreenReceiver() {
        ShadowSettings.setCanDrawOverlays(true);
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        // The SCREEN_OFF receivers are counted before the service exists, so receivers registered
        // elsewhere do not affect the comparison.
        int before = shadowOf(context).getReceiversForIntent(screenOff).size();
        Robolectric.buildService(FloatingWindowService.class).create().startCommand(0, 1).destroy();
        // Equal counts mean the receiver that create registered was unregistered by destroy.
        assertEquals(before, shadowOf(context).getReceiversForIntent(screenOff).size());
    }
}
