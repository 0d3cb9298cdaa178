package ai.calvalia.friend;

/**
 * Has no members, so instances carry no state.
 */
public final class PlaceholderHolder {
}
