package callback;

import io.reactivex.rxjava3.exceptions.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Told once FloatingWindowManager has taken the floating window down. */
public final class HideFloatingWindowCallback implements Function0<Unit> {
    @Override
    public Unit invoke() {
        AppLog.info("FloatingWindowHelper", "floating window hidden");
        return Unit.INSTANCE;
    }
}
