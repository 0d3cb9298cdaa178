/*
 * Declares an empty final class with no fields or methods.
 */
package ai.calvalia.friend.eventtracker;

public final class EventTrackerDefaults {}
