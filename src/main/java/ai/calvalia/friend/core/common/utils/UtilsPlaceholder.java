/*
 * Declares an empty abstract class with no fields or methods.
 */
package ai.calvalia.friend.core.common.utils;

public abstract class UtilsPlaceholder {}
