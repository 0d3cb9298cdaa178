/*
 * Reacts to a Boolean retract signal by logging it and, when it is false, storing the result of
 * FloatingWindowManager.tryRetractContainer in expandJob.
 */
package ai.calvalia.friend.floatwindow.manager;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.exceptions.AppLog;

import kotlin.Unit;


public final class FloatingWindowRetractCallback implements Function1<Object, Object> {
    @Override
    public final Object invoke(Object obj) {
        // The argument is unboxed, so a null value throws NullPointerException.
        Boolean retract = (Boolean) obj;
        AppLog.info("FloatingWindowManager", "retract: " + retract);
        if (!retract) {
            AppLog.info("FloatingWindowManager", "tryRetractContainer");
            FloatingWindowManager.expandJob = FloatingWindowManager.tryRetractContainer();
        }
        return Unit.INSTANCE;
    }
}
