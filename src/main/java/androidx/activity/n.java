package androidx.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.HashMap;
import java.util.Map;

import navigation.NavigationEventDispatcher;

/**
 * The app's component activity: a lifecycle that its observers hear (e kinds 0 and 1 are added at
 * construction), a back dispatcher made on first use (c_2's default kind) and a navigation
 * dispatcher. Its back press goes through the dispatcher, whose fallback (b_2 kind 0) is the
 * activity's own back.
 */
public class n extends Activity implements g0 {
    private final androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
    private final NavigationEventDispatcher navigationEventDispatcher = new NavigationEventDispatcher();
    /** The view models kept for this activity; cleared when it is destroyed for good. */
    public final Map<String, Object> viewModels = new HashMap<>();
    private OnBackPressedDispatcher onBackPressedDispatcher;

    public n() {
        lifecycleRegistry.addObserver(new e(this, 0));
        lifecycleRegistry.addObserver(new e(this, 1));
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        if (onBackPressedDispatcher == null) {
            onBackPressedDispatcher = (OnBackPressedDispatcher) new c_2(this, 4).invoke();
        }
        return onBackPressedDispatcher;
    }

    public NavigationEventDispatcher getNavigationEventDispatcher() {
        return navigationEventDispatcher;
    }

    public void invalidateMenu() {
        invalidateOptionsMenu();
    }

    /** The activity's lifecycle (c_2 kind 1). */
    public static Object b(n activity) {
        return activity.getLifecycle();
    }

    /** Lifecycle events of the activity itself (e kind 1): a final destroy clears its view models. */
    public static void c(n activity, androidx.lifecycle.LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY && !activity.isChangingConfigurations()) {
            activity.viewModels.clear();
        }
    }

    /** The activity's own back, the dispatcher's fallback. */
    public static void d(n activity) {
        activity.activityBackPressed();
    }

    private void activityBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
