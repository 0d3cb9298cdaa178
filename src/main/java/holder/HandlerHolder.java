package holder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The DFU receive queue: BlueGattCallback copies each DFU notification into buffer at offset and,
 * once the buffer is full, adds it to packets and signals condition under lock.
 */
public class HandlerHolder {
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition condition = lock.newCondition();
    public final List<byte[]> packets = new ArrayList<>();
    public byte[] buffer = new byte[0];
    public int offset;

    /** Drops every queued packet and the partial buffer. */
    public void reset() {
        lock.lock();
        try {
            packets.clear();
            buffer = new byte[0];
            offset = 0;
        } finally {
            lock.unlock();
        }
    }
}
