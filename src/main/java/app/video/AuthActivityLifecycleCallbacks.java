/*
 * Reacts only to the login authorization screen, keeping a poller in step with whether that screen
 * is in the foreground. When the screen resumes and the poller is idle, it schedules a dispatch
 * through the cover view. When the screen pauses, it stops a running poller. Once the screen is
 * destroyed, it unregisters itself from the application.
 */
package app.video;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.ImageView;

import ai.calvalia.friend.DispatchRunnable;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

/** @noinspection ALL*/
public final class AuthActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Poller poller;
    public final ImageView cover;

    public AuthActivityLifecycleCallbacks(Poller poller, ImageView cover) {
        this.poller = poller;
        this.cover = cover;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity instanceof LoginAuthActivity) {
            Poller poller = this.poller;
            if (poller != null && !poller.isRunning()) {
                // The runnable is queued on the cover view's message queue 50 ms later rather than
                // run inline; which action code 4 selects is decided inside DispatchRunnable.
                this.cover.postDelayed(new DispatchRunnable(this, 4), 50L);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity instanceof LoginAuthActivity) {
            Poller poller = this.poller;
            if (poller != null && poller.isRunning()) {
                poller.stop();
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity instanceof LoginAuthActivity) {
            // Unregistering here stops these callbacks from holding the poller and cover view
            // after the login screen is gone.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
