/*
 * Checks that NotificationMonitorService hands each posted notification's package, title and text
 * to the listeners registered with NotificationCenter. A listener must stop receiving once it is
 * removed. The test listener records one "pkg|title|text" string per notification.
 */
package ai.calvalia.friend.notificationcenter;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorServiceTest {
    /**
     * Builds a StatusBarNotification for the package with the given title and text as content,
     * using id 1, uid 10001 and post time 0.
     */
    private static StatusBarNotification posted(String pkg, String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, notification, Process.myUserHandle(), null, 0L);
    }

    @Test
    public void aPostedNotificationReachesEachRegisteredListenerUntilRemoved() {
        List<String> seen = new ArrayList<>();
        NotificationListener forwarder = data -> seen.add(data.getPkg() + "|" + data.getTitle() + "|" + data.getText());
        NotificationCenter.addListener(forwarder);
        NotificationMonitorService service = Robolectric.setupService(NotificationMonitorService.class);

        service.onNotificationPosted(posted("com.chat", "Ann", "See you at 6"));
        // A notification with no text reaches the listener with a null text, which string
        // concatenation writes as "null".
        service.onNotificationPosted(posted("com.mail", "Inbox", null));
        NotificationCenter.removeListener(forwarder);
        // This one is posted after the removal, so it must not appear in seen.
        service.onNotificationPosted(posted("com.chat", "Bob", "late"));

        assertEquals(List.of("com.chat|Ann|See you at 6", "com.mail|Inbox|null"), seen);
    }
}
