/*
 * Feeds byte arrays to OffsetApplier in chunked mode and in mode 0 and reads back what lands in
 * its target queue.
 */
package app.pacer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lormeza.syncservice.utils.QueueMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

public class OffsetApplierTest {
    /**
     * Assumes target is a LinkedBlockingQueue; drainTo moves every queued array out, so the queue
     * is empty afterwards.
     */
    private static List<byte[]> drain(OffsetApplier queue) {
        List<byte[]> out = new ArrayList<>();
        ((LinkedBlockingQueue<byte[]>) queue.target).drainTo(out);
        return out;
    }

    /** Chunked mode splits into 21-byte pieces in order; whole mode keeps the data; empty data is dropped. */
    @Test
    public void chunkedAndWholeQueues() {
        byte[] data = new byte[50];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;

        OffsetApplier chunked = new OffsetApplier(QueueMode.Constants.CHUNKED);
        chunked.enqueue(data);
        chunked.enqueue(new byte[0]);
        // 50 bytes in 21-byte pieces gives 0-20, 21-41 and then the 8 left over, 42-49; the empty
        // array adds no piece, hence 3.
        List<byte[]> pieces = drain(chunked);
        assertEquals(3, pieces.size());
        assertArrayEquals(Arrays.copyOfRange(data, 0, 21), pieces.get(0));
        assertArrayEquals(Arrays.copyOfRange(data, 21, 42), pieces.get(1));
        assertArrayEquals(Arrays.copyOfRange(data, 42, 50), pieces.get(2));

        OffsetApplier whole = new OffsetApplier(0);
        whole.enqueue(data);
        whole.enqueue(data);
        // clear drops both queued copies, so only the array enqueued after it is drained.
        whole.clear();
        assertTrue(drain(whole).isEmpty());
        whole.enqueue(data);
        List<byte[]> one = drain(whole);
        assertEquals(1, one.size());
        assertArrayEquals(data, one.get(0));
    }
}
