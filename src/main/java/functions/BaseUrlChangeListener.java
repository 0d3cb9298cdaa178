package functions;

import kotlin.jvm.functions.Function0;

/** A no-argument function (Kotlin's Function0). */
public interface BaseUrlChangeListener<R> extends Function0<R> {
}
