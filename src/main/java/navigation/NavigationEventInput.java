package navigation;

/** The input a dialog registers with its navigation dispatcher. */
public class NavigationEventInput extends EventInput {
}
