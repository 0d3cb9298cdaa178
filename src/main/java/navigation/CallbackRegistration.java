package navigation;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A group of back handlers with one controller: enabled turns the whole group off, and the callbacks
 * added here hear whether any handler of the group is enabled.
 */
public class CallbackRegistration {
    public final Object owner;
    public boolean enabled = true;
    public final Set<Object> handlers = new LinkedHashSet<>();
    public final NavigationController controller = new NavigationController();
    public final List<NavigationCallback> callbacks = new ArrayList<>();
    private boolean hasEnabledHandlers;

    public CallbackRegistration(Object owner) {
        this.owner = owner;
        controller.registration = this;
    }

    public void addCallback(NavigationCallback callback) {
        callbacks.add(callback);
    }

    void setHasEnabledHandlers(boolean any) {
        if (any != hasEnabledHandlers) {
            hasEnabledHandlers = any;
            for (NavigationCallback callback : callbacks) {
                callback.onEnabledChanged(any);
            }
        }
    }
}
