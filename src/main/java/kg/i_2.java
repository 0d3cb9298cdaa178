package kg;

import java.util.concurrent.Executor;

/** Executors of task listeners: b runs a listener at once on the completing thread. */
public final class i_2 {
    public static final Executor b = Runnable::run;

    private i_2() {
    }
}
