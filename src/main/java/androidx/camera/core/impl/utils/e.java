package androidx.camera.core.impl.utils;

/** A close guard: b opens it under the name of the method that closes, c warns when still open, close closes. */
public interface e {
    void b(String closeMethodName);

    void c();

    void close();
}
