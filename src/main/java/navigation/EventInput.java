package navigation;

/** An input that feeds back events into a navigation dispatcher. */
public class EventInput {
    public NavigationEventDispatcher dispatcher;
}
