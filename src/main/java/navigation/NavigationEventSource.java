package navigation;

/** Where back events come from (the system, a gesture, a test). */
public class NavigationEventSource {
}
