package kotlin;

import kotlin.jvm.functions.Function0;

/** Makes lazy values: b(initializer) computes once, on first use, thread-safely. */
public final class h_2 {
    private h_2() {
    }

    public static <T> f<T> b(Function0<? extends T> initializer) {
        Lazy<T> lazy = LazyKt.lazy(initializer);
        return new f<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }
}
