package defaults;

/** The entry a new data-store state starts with. */
public final class DefaultEntry {
}
