package kg;

import java.util.concurrent.Executor;

/** Executors of task listeners: IMMEDIATE runs a listener at once on the completing thread. */
public final class ListenerExecutors {
    public static final Executor IMMEDIATE = Runnable::run;

    private ListenerExecutors() {
    }
}
