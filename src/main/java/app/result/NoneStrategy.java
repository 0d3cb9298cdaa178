/*
 * Stateless ResultStrategy with no members of its own, shared through INSTANCE.
 */
package app.result;

public final class NoneStrategy implements ResultStrategy {
    public static final NoneStrategy INSTANCE = new NoneStrategy();
}
