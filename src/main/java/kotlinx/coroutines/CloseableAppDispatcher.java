package kotlinx.coroutines;

import java.io.Closeable;

/** A dispatcher that owns threads and can be closed. */
public abstract class CloseableAppDispatcher extends AppCoroutineDispatcher implements Closeable {
    @Override
    public abstract void close();
}
