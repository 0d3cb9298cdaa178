/*
 * Lists the inputs that deliver back events, pointing each at this dispatcher as it is added; a()
 * does the same for a dialog's input.
 */
package navigation;

import java.util.ArrayList;
import java.util.List;

/** Collects the inputs that deliver back events. */
public class NavigationEventDispatcher {
    public final List<EventInput> inputs = new ArrayList<>();

    public void addInput(EventInput input) {
        input.dispatcher = this;
        inputs.add(input);
    }

    public void a(NavigationEventInput input) {
        addInput(input);
    }
}
