/*
 * Creates one SharedScheduler when the class loads and exposes it statically.
 */
package kotlinx.coroutines;

import coroutines.SharedScheduler;

/** Holds the shared scheduler. */
public final class a0_2 {
    public static final SharedScheduler a = new SharedScheduler();

    private a0_2() {
    }
}
