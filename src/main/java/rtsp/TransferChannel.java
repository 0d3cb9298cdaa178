/*
 * Buffers the interleaved RTP packets that the RTSP connection hands to write, and serves them to
 * read one packet at a time, waiting up to eight seconds for the next. A read never spans two
 * packets: a short buffer takes part of a packet, and the rest comes on later reads. It has no
 * port, URI or known length, and close drops everything queued.
 */
package rtsp;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An RTP channel fed by the RTSP connection (write), read packet by packet; it has no port. */
public final class TransferChannel implements Channel {
    private final LinkedBlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();
    private byte[] pending = new byte[0];
    private int pendingOffset;

    /** Hands on one interleaved packet. */
    public void write(byte[] packet) {
        packets.add(packet);
    }

    @Override
    public int getLocalPort() {
        return -1;
    }

    @Override
    public void addTransferListener(TransferListener listener) {
    }

    @Override
    public long open(DataSpec dataSpec) {
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws InterruptedIOException {
        if (length == 0) {
            return 0;
        }
        // For a 12-byte packet and a length of 8, the first read returns 8 and the next returns
        // the last 4; only then is a new packet polled.
        if (pendingOffset == pending.length) {
            try {
                byte[] next = packets.poll(8, TimeUnit.SECONDS);
                if (next == null) {
                    throw new InterruptedIOException("no interleaved packet");
                }
                pending = next;
                pendingOffset = 0;
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller's thread still sees it.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
        int count = Math.min(length, pending.length - pendingOffset);
        System.arraycopy(pending, pendingOffset, buffer, offset, count);
        pendingOffset += count;
        return count;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public void close() {
        packets.clear();
        pending = new byte[0];
        pendingOffset = 0;
    }
}
