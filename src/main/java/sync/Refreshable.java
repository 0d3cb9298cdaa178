/*
 * A single refresh callback, the type LockedRefresher takes alongside its lock.
 */
package sync;

public interface Refreshable {
    void refresh();
}
