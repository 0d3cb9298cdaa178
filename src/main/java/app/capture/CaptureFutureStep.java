/*
 * An async step for a Guava future chain: once the previous stage finishes, it runs one stage of a
 * prepared capture pipeline and ignores the stage's input value.
 */
package app.capture;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** Kind 0 runs the prepared pipeline's pre-capture step, any other kind its post-capture step. */
public final class CaptureFutureStep implements AsyncFunction<Object, Object> {
    public final ListenableFuture pipelineFuture;
    public final int kind;

    public CaptureFutureStep(ListenableFuture pipelineFuture, int kind) {
        this.pipelineFuture = pipelineFuture;
        this.kind = kind;
    }

    @Override
    public ListenableFuture<Object> apply(Object input) throws Exception {
        // Futures.getDone throws IllegalStateException unless pipelineFuture is already done, so
        // this step must be chained after that future completes.
        CapturePipeline pipeline = (CapturePipeline) Futures.getDone(pipelineFuture);
        return kind == 0 ? pipeline.preCapture() : pipeline.postCapture();
    }
}
