package callbacks;

import kotlin.jvm.functions.Function0;

/** A no-argument action (Kotlin's Function0), e.g. a dialog button's DialogAction. */
public interface BaseUrlChangeListener<R> extends Function0<R> {
}
