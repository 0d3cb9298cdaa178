/*
 * Builds the store activity through Robolectric from an intent carrying only a start URL, then
 * presses back once. It checks that the activity was not finishing before and is finishing after.
 */
package androidx.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.youzan.webview.YouzanStoreActivity;
import android.content.Intent;
import app.thread.YouzanStoreLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** f0_2 kind 2: the store's back press goes to the page first; a page with no history lets the activity close. */
@RunWith(RobolectricTestRunner.class)
public class StoreBackTest {
    @Test
    public void backWithNoPageHistoryClosesTheStore() {
        Intent intent = new Intent().putExtra(YouzanStoreLauncher.EXTRA_URL, "https://shop.example.org/home");
        // setup() takes the activity through create, start and resume, so the press happens on a
        // visible activity.
        ActivityController<YouzanStoreActivity> controller = Robolectric.buildActivity(YouzanStoreActivity.class, intent).setup();
        YouzanStoreActivity store = controller.get();
        assertFalse(store.isFinishing());
        store.onBackPressed();
        assertTrue(store.isFinishing());
    }
}
