/*
 * Shows and hides fullscreen web video through CompatWebChromeClient on a real activity's content
 * frame. The config flag turns the feature on, and its listener hears true when a video shows and
 * false when it hides. onShowCustomView wraps the video in a FullscreenHolder added as the content
 * frame's last child. pageCanGoBack hides a showing video and answers false, and answers true when
 * nothing shows.
 */
package com.youzan.androidsdkx5.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompatWebChromeClientTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Built per test instance, so each test starts with a fresh activity and content frame.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup content = activity.findViewById(android.R.id.content);

    @Test
    public void fullscreenVideoShowsOverTheContentAndHidesOnBack() {
        CompatWebChromeClient client = new CompatWebChromeClient(
                new WebChromeClientConfig(true, shown -> events.add("video " + shown)));
        // The web view hands in a video view whose context wraps the activity.
        View video = new View(new ContextThemeWrapper(activity, 0));
        // The activity is reached through the wrapped context, so the holder still lands on its
        // content frame.
        client.onShowCustomView(video, () -> events.add("hidden 1"));
        ViewGroup holder = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(holder instanceof CompatWebChromeClient.FullscreenHolder);
        assertSame(video, holder.getChildAt(0));
        // A second video while one shows is refused through its own callback.
        client.onShowCustomView(new View(activity), () -> events.add("hidden 2"));
        // Back while a video shows removes the holder and answers false; the next call finds
        // nothing showing and answers true.
        assertFalse(client.pageCanGoBack());
        assertEquals(-1, content.indexOfChild(holder));
        assertTrue(client.pageCanGoBack());
        // The order is the show, the refused second video's callback, then the first video's hide
        // callback followed by the listener's false.
        assertEquals(List.of("video true", "hidden 2", "hidden 1", "video false"), events);
    }

    @Test
    public void aVideoOnTheActivityItselfShowsOverTheContent() {
        CompatWebChromeClient client = new CompatWebChromeClient(new WebChromeClientConfig(true, shown -> events.add("video " + shown)));
        View video = new View(activity);
        client.onShowCustomView(video, () -> events.add("hidden"));
        ViewGroup holder = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(holder instanceof CompatWebChromeClient.FullscreenHolder);
        assertSame(video, holder.getChildAt(0));
    }

    @Test
    public void aVideoWithoutAContentFrameStillHidesOnBack() {
        CompatWebChromeClient client = new CompatWebChromeClient(new WebChromeClientConfig(true, shown -> events.add("video " + shown)));
        // An application context has no activity, yet the client still counts the video as shown,
        // so back must hide it.
        client.onShowCustomView(new View(activity.getApplication()), () -> events.add("hidden"));
        assertFalse(client.pageCanGoBack());
        assertFalse(client.isShowing());
        assertTrue(client.pageCanGoBack());
        assertEquals(List.of("video true", "hidden", "video false"), events);
    }

    @Test
    public void withoutCompatVideoNothingShows() {
        CompatWebChromeClient client = new CompatWebChromeClient(new WebChromeClientConfig(false, shown -> events.add("video " + shown)));
        int children = content.getChildCount();
        client.onShowCustomView(new View(activity), () -> events.add("hidden"));
        // With the flag off, no child is added and neither the callback nor the listener runs.
        assertEquals(children, content.getChildCount());
        assertFalse(client.isShowing());
        assertEquals(List.of(), events);
    }
}
