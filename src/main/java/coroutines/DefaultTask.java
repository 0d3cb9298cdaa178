/*
 * Adds no members to i_2, so it behaves exactly like that base class.
 */
package coroutines;

public final class DefaultTask extends kotlinx.coroutines.internal.i_2 {
}
