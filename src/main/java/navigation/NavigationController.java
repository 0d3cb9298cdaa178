package navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * The back handlers of a registration: the one handling the current gesture (currentHandler, in
 * state currentState with currentEvent), all handlers and those waiting to be added; refresh()
 * recomputes whether any is enabled and tells the registration's callbacks when that changes.
 */
public class NavigationController {
    public Object currentHandler;
    public int currentState;
    public Object currentEvent;
    public final List<Object> handlers = new ArrayList<>();
    public final List<Object> pendingHandlers = new ArrayList<>();
    public CallbackRegistration registration;

    public void refresh() {
        if (registration == null) {
            return;
        }
        boolean any = false;
        for (Object handler : handlers) {
            if (((androidx.activity.y_2) handler).a()) {
                any = true;
                break;
            }
        }
        registration.setHasEnabledHandlers(any);
    }
}
