package ai.calvalia.friend.notificationcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A posted notification goes on to the watch plugin's event stream (the forwarder that the app registers at start). */
@RunWith(RobolectricTestRunner.class)
public class WatchForwardTest {
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    private static StatusBarNotification posted(String pkg, String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, notification, Process.myUserHandle(), null, 0L);
    }

    /**
     * The app registers the forwarder once per process (FriendApplication.onCreate); the test JVM keeps
     * NotificationCenter's list across the applications of earlier test classes, so it holds one registration again.
     */
    @Before
    public void oneForwarderAsInTheApp() {
        while (NotificationCenter.listeners.contains(WatchNotificationForwarder.instance)) {
            NotificationCenter.removeListener(WatchNotificationForwarder.instance);
        }
        NotificationCenter.addListener(WatchNotificationForwarder.instance);
    }

    @Test
    public void postedNotificationReachesTheWatchAndEmptyOnesAreSkipped() throws Exception {
        app.step("listen device_watch/events");
        NotificationMonitorService service = Robolectric.setupService(NotificationMonitorService.class);
        lines.clear();
        service.onNotificationPosted(posted("com.chat", "Ann", "See you at 6"));
        service.onNotificationPosted(posted("com.mail", null, null));
        app.step("wait 200");
        List<String> events = lines.stream().filter(l -> l.contains("\"notification\"")).toList();
        assertEquals(lines.toString(), 1, events.size());
        assertTrue(events.get(0), events.get(0).contains("\"title\":\"Ann\"") && events.get(0).contains("\"subtitle\":\"com.chat\""));
    }
}
