package kotlinx.coroutines;

import java.io.Closeable;

/** A dispatcher that owns threads and can be closed. */
public abstract class m0 extends o implements Closeable {
    @Override
    public abstract void close();
}
