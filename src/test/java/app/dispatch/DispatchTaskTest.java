package app.dispatch;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;
import android.util.Pair;
import app.audio2.AudioEncodeSink;
import beacon.BeaconRangingHandler;
import com.llfbandit.record.record.RecordState;
import io.flutter.plugin.common.EventChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import recorder.AudioSession;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    @After
    public void dropSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingLoopFeedsTheEncoderSinkUntilStopped() throws Exception {
        // Every second read of the microphone gives nothing; the others fill the buffer with the read's number.
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = reads.incrementAndGet();
                if (n % 2 == 0) return 0;
                for (int i = 0; i < size; i++) data[offset + i] = (byte) n;
                return size;
            }
        });
        List<String> sinkCalls = Collections.synchronizedList(new ArrayList<>());
        List<Object> heard = Collections.synchronizedList(new ArrayList<>());
        AudioSession[] session = new AudioSession[1];
        AudioEncodeSink sink = new AudioEncodeSink() {
            @Override public void start() { sinkCalls.add("start"); }
            @Override public void stop() { sinkCalls.add("stop"); }
            @Override public void write(byte[] bytes) {
                sinkCalls.add("write " + bytes[0]);
                if (sinkCalls.size() == 4) session[0].stop();
            }
        };
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 16000, 1);
        session[0] = new AudioSession(null, (config, s) -> Pair.create(sink, format),
                new AudioSession.Callbacks(heard::add, heard::add));
        CountDownLatch started = new CountDownLatch(1);

        Thread loop = new Thread(new DispatchTask(session[0], started, 27));
        loop.start();
        loop.join(5000);

        assertEquals(List.of("start", "write 1", "write 3", "write 5", "stop"), sinkCalls);
        assertEquals(List.of(RecordState.RECORD, RecordState.STOP), heard);
        assertEquals(0, started.getCount());
    }

    @Test
    public void rangingDataGoesToTheStreamOnlyWhileListened() {
        BeaconRangingHandler handler = new BeaconRangingHandler();
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("region", "home");
        new DispatchTask(handler, data, 7).run();
        List<Object> events = new ArrayList<>();
        handler.onListen(null, new EventChannel.EventSink() {
            @Override public void success(Object event) { events.add(event); }
            @Override public void error(String code, String message, Object details) { events.add(code); }
            @Override public void endOfStream() { }
        });
        new DispatchTask(handler, data, 7).run();
        assertEquals(List.of(data), events);
    }
}
