package render;

/** A surface that a processor renders into; release() frees it. */
public interface RenderTarget {
    void release();
}
