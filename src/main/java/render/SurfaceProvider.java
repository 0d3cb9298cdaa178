package render;

/** Hands out a processor's input surface; close() ends it. */
public interface SurfaceProvider {
    void close();
}
