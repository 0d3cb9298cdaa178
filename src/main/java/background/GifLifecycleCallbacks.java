/*
 * Pauses and resumes a GIF drawable along with the activity that holds its ImageView. Registered
 * for application-wide callbacks, it hears every activity's start and stop, and acts only when
 * that activity shows the view.
 */
package background;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.ImageView;

/** Pauses a GIF background while the activity that shows it is stopped, and resumes it on start. */
public class GifLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final GifAnimationDrawable drawable;
    public final ImageView imageView;

    public GifLifecycleCallbacks(GifAnimationDrawable drawable, ImageView imageView) {
        this.drawable = drawable;
        this.imageView = imageView;
    }

    /**
     * The activity matches when it is the view's context or when the view sits under its window's
     * decor view. The second test covers views whose context is not the activity itself.
     */
    private boolean shows(Activity activity) {
        return imageView.getContext() == activity || imageView.getRootView() == activity.getWindow().getDecorView();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (shows(activity)) drawable.start();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (shows(activity)) drawable.stop();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
