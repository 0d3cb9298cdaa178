/*
 * Keeps an RTSP session alive: each run sends OPTIONS (method 4) with the client's session id,
 * then reposts itself on the main thread after intervalMs. The first run has to be posted from
 * outside this class.
 */
package rtsp;

import android.os.Handler;
import android.os.Looper;

import com.google.common.collect.ImmutableMap;

/** Sends OPTIONS every interval while the session lives, so the server keeps it. */
public class KeepAliveTask implements Runnable {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean started;
    private final RtspClient client;
    private final long intervalMs;

    public KeepAliveTask(RtspClient client, long intervalMs) {
        this.client = client;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        client.sender.send(client.sender.buildRequest(4, client.sessionId, ImmutableMap.of(), client.uri));
        handler.postDelayed(this, intervalMs);
    }
}
