/*
 * Static volatile flag, so a write on one thread is seen by later reads on other threads.
 */
package app.thread;

public abstract class InitState {
    public static volatile boolean initialized;
}
