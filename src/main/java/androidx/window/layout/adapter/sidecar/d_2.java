/*
 * Drops an output from its processor's set of output surfaces when the output's close event
 * arrives, and ignores the event itself.
 */
package androidx.window.layout.adapter.sidecar;

import androidx.core.util.Consumer;

/** An output's close event for a processor (kind 2 GlSurfaceProcessor, 3 DualSurfaceProcessor): it forgets the output. */
public class d_2 implements Consumer<Object> {
    private final Object processor;
    private final Object output;
    private final int kind;

    public d_2(Object processor, Object output, int kind) {
        this.processor = processor;
        this.output = output;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        // Any kind other than 2 is cast to DualSurfaceProcessor, so a processor of another type
        // fails with ClassCastException only when the event arrives.
        if (kind == 2) {
            ((effects.GlSurfaceProcessor) processor).outputSurfaces.remove(output);
        } else {
            ((dualsurface.DualSurfaceProcessor) processor).outputSurfaces.remove(output);
        }
    }
}
