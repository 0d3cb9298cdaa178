package encoder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * An encoder that queues input until its track exists: processPending writes the queued inputs
 * to the track, then releases stopSignal once the queue is drained.
 */
public class BufferedEncoder {
    public boolean released;
    public final ArrayDeque<EncoderInput> pendingInputs = new ArrayDeque<>();
    public int trackIndex = -1;
    public Semaphore stopSignal;
    public final List<EncoderInput> written = new ArrayList<>();

    public void processPending() {
        EncoderInput input;
        while ((input = pendingInputs.poll()) != null) {
            written.add(input);
        }
        if (stopSignal != null) {
            released = true;
            stopSignal.release();
            stopSignal = null;
        }
    }
}
