/*
 * Holds a single Runnable in a final field.
 */
package sqlite.channel;

public final class RunnableHolder {
    public final Runnable task;

    public RunnableHolder(Runnable task) {
        this.task = task;
    }
}
