/*
 * Implements every Android activity lifecycle callback, pre and post variants included, as one
 * repeated check against the shared list held in ListenerRegistry.listeners. Each callback calls
 * the static g_2.f(), then opens an iterator over the list's a field and returns normally only
 * when that list is empty; an entry makes it throw whatever IteratorErrors.nextElementError builds
 * from the iterator. The started and stopped callbacks also keep a running count of started
 * activities and repeat the check when that count leaves or reaches zero.
 */
package app.lifecycle.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.compose.ui.graphics.vector.g_2;

import support.IteratorErrors;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities started and not yet stopped, raised after the check in onActivityStarted and
     * lowered inside the zero test in onActivityStopped; a stop with no matching start takes it
     * below zero.
     */
    public int startedCount;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The static holder is read afresh on each callback, so entries added to its list between
        // callbacks are seen by the next one.
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        // Only hasNext is tested and no element is consumed: an empty list lets the callback
        // return with no effect beyond g_2.f(), while any entry ends the callback with the thrown
        // error.
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Same sequence as onActivityCreated; the pause, post, pre, resume and save-state
        // callbacks below differ only in which framework event triggers it.
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPostDestroyed(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPostPaused(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPostResumed(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPostStarted(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPostStopped(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPreDestroyed(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPrePaused(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPreResumed(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPreStarted(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityPreStopped(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        Iterator iterator = listeners.a.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        // Kept in a local so the first-start pass below reuses this same list reference instead of
        // reading listeners.a again.
        ArrayList entries = listeners.a;
        Iterator iterator = entries.iterator();
        // If the list is non-empty this throw comes before startedCount is touched, so a failing
        // start is not counted.
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
        // First started activity: run a second pass over the registry.
        if (startedCount == 0) {
            // g_2.f() is called again before the extra pass, so on the first start it runs twice
            // in one callback.
            g_2.f();
            Iterator firstStartIterator = entries.iterator();
            if (firstStartIterator.hasNext()) {
                throw IteratorErrors.nextElementError(firstStartIterator);
            }
        }
        // Incremented after the zero test: with two activities started in turn, the first sees 0,
        // runs the extra pass and leaves 1; the second sees 1, skips it and leaves 2.
        startedCount++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        g_2 listeners = ListenerRegistry.listeners;
        g_2.f();
        ArrayList entries = listeners.a;
        Iterator iterator = entries.iterator();
        // A throw here leaves startedCount unchanged, since the decrement sits in the test below.
        if (iterator.hasNext()) {
            throw IteratorErrors.nextElementError(iterator);
        }
        // Last started activity stopped: run a second pass over the registry.
        if (--startedCount == 0) {
            g_2.f();
            Iterator lastStopIterator = entries.iterator();
            if (lastStopIterator.hasNext()) {
                throw IteratorErrors.nextElementError(lastStopIterator);
            }
        }
    }
}
