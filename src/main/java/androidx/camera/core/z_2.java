package androidx.camera.core;

/** Cancellation of a processor's input request (kind 10): the processor counts one input less. */
public class z_2 implements Runnable {
    private final Object processor;
    private final s2_2 request;
    private final int kind;

    public z_2(Object processor, s2_2 request, int kind) {
        this.processor = processor;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((effects.GlSurfaceProcessor) processor).inputCount--;
    }
}
