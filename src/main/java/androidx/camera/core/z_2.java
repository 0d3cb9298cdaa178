package androidx.camera.core;

/** Kind 10: cancellation of a processor's input request (kind 10): the processor counts one input less. */
public class z_2 implements Runnable, app.camera2.OptionVisitor {
    private final Object processor;
    private final s2_2 request;
    private final int kind;
    private app.camera2.ConfigSource config;

    /** Kind 5: copies each visited option of config into the builder. */
    public z_2(j0_2 builder, app.camera2.ConfigSource config, int kind) {
        this.processor = builder;
        this.request = null;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public boolean visit(app.camera2.ConfigOption option) {
        ((j0_2) processor).d().insertOption(option, config.retrieveOption(option));
        return true;
    }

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
