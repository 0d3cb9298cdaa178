/*
 * SchedulerTask that runs its wrapped Runnable directly on the calling thread and builds a debug
 * description of itself.
 */
package coroutines;

import androidx.camera.core.StringBuilders;

import kotlinx.coroutines.DebugStringsKt;

import org.jetbrains.annotations.NotNull;

public final class WrappedTask extends SchedulerTask {
    public final Runnable block;

    public WrappedTask(Runnable block, long submissionTime, boolean taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public final void run() {
        block.run();
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder builder = new StringBuilder("Task[");
        // Builds the text from the block's simple class name, '@', its hex address, the
        // submissionTime, and then Blocking or Non-blocking from taskContext, with ']' passed to
        // appendAndBuild, giving for example Task[Job@1a2b, 1000, Blocking].
        return StringBuilders.appendAndBuild(builder.append(block.getClass().getSimpleName()).append('@').append(DebugStringsKt.getHexAddress(block)).append(", ")
                .append(submissionTime).append(", "), taskContext ? "Blocking" : "Non-blocking", ']');
    }

}
