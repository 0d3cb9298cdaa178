/*
 * Stateless ResultStrategy with no members of its own; callers share INSTANCE.
 */
package app.result;

public final class DefaultStrategy implements ResultStrategy {
    public static final DefaultStrategy INSTANCE = new DefaultStrategy();
}
