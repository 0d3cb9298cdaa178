package navigation;

/** What a navigation event carries about its callback. */
public class EventInfo {
}
