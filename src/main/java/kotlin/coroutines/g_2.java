package kotlin.coroutines;

import kotlin.jvm.functions.Function2;

/** A coroutine context as the app's dispatchers take it; of() views any context as one. */
public interface g_2 extends CoroutineContext {
    static g_2 of(CoroutineContext context) {
        return context instanceof g_2 ? (g_2) context : new View(context);
    }

    final class View implements g_2 {
        private final CoroutineContext context;

        View(CoroutineContext context) {
            this.context = context;
        }

        @Override
        public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
            return context.fold(initial, operation);
        }

        @Override
        public <E extends Element> E get(Key<E> key) {
            return context.get(key);
        }

        @Override
        public CoroutineContext minusKey(Key<?> key) {
            return context.minusKey(key);
        }

        @Override
        public CoroutineContext plus(CoroutineContext other) {
            return context.plus(other);
        }
    }
}
