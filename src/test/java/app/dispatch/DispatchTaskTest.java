package app.dispatch;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;
import android.net.Uri;
import com.google.common.collect.ImmutableList;
import com.tencent.smtt.sdk.w_2;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import rtsp.MessageChannel;
import rtsp.RtspClient;
import rtsp.SocketWriter;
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
    public void theEncoderIsStoppedWhenCaptureCannotStart() {
        List<String> sinkCalls = new ArrayList<>();
        AudioEncodeSink sink = new AudioEncodeSink() {
            @Override public void start() { sinkCalls.add("start"); }
            @Override public void stop() { sinkCalls.add("stop"); }
            @Override public void write(byte[] bytes) { }
        };
        // A format without a sample rate: the capture cannot be built.
        AudioSession session = new AudioSession(null, (config, s) -> Pair.create(sink, new MediaFormat()),
                new AudioSession.Callbacks(state -> { }, e -> { }));
        new DispatchTask(session, new CountDownLatch(1), 27).run();
        assertEquals(List.of("stop"), sinkCalls);
    }

    /** One RTSP message from the connection: its lines to the blank one, then its body's lines (Content-Length). */
    private static List<String> readMessage(BufferedReader in) throws Exception {
        List<String> lines = new ArrayList<>();
        int length = 0;
        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
            lines.add(line);
            if (line.startsWith("Content-Length: ")) length = Integer.parseInt(line.substring(16));
        }
        lines.add("");
        char[] body = new char[length];
        for (int n = 0; n < length; ) n += in.read(body, n, length - n);
        lines.addAll(List.of(new String(body).split("\r\n", -1)));
        return lines;
    }

    private static String header(List<String> message, String name) {
        for (String line : message) if (line.startsWith(name + ": ")) return line.substring(name.length() + 2);
        return null;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void rtspOptionsAndDescribeAnswerTheDigestChallengeOnce() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            Uri uri = Uri.parse("rtsp://user:secret@127.0.0.1:" + server.getLocalPort() + "/live");
            List<String> errors = new ArrayList<>();
            RtspClient client = new RtspClient(uri, "friend", new MessageChannel(new SocketWriter(socket.getOutputStream())),
                    (message, cause) -> errors.add(message), new RtspClient.PlaybackListener() {
                        @Override public void onPlaybackStarted(long startPositionUs, ImmutableList<?> trackTiming) { }
                        @Override public void onPlaybackError(Exception error) { errors.add(error.getMessage()); }
                    });
            w_2 listener = new w_2(client);
            BufferedReader serverIn = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
            BufferedReader clientIn = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String sdp = "v=0\r\ns=cam\r\nm=video 0 RTP/AVP 96\r\na=control:trackID=1";
            String challenge = "RTSP/1.0 401 Unauthorized\r\nCSeq: %s\r\nWWW-Authenticate: Digest realm=\"cam\", nonce=\"n1\"\r\n\r\n";
            String[] answers = {
                    "RTSP/1.0 200 OK\r\nCSeq: %s\r\nPublic: OPTIONS, DESCRIBE, SETUP, PLAY\r\n\r\n",
                    challenge,
                    "RTSP/1.0 200 OK\r\nCSeq: %s\r\nContent-Type: application/sdp\r\nContent-Length: " + sdp.length() + "\r\n\r\n" + sdp,
                    // A second challenge is not answered again: the session fails.
                    challenge};
            List<List<String>> requests = new ArrayList<>();
            client.start();
            for (String answer : answers) {
                List<String> request = readMessage(serverIn);
                requests.add(request);
                peer.getOutputStream().write(String.format(answer, header(request, "CSeq")).getBytes(StandardCharsets.UTF_8));
                // The client's reader hands each reply on as DispatchTask kind 10.
                new DispatchTask(listener, ImmutableList.copyOf(readMessage(clientIn)), 10).run();
            }

            assertEquals("OPTIONS " + uri + " RTSP/1.0", requests.get(0).get(0));
            assertEquals("DESCRIBE " + uri + " RTSP/1.0", requests.get(1).get(0));
            assertEquals(null, header(requests.get(1), "Authorization"));
            assertEquals("application/sdp", header(requests.get(2), "Accept"));
            String response = md5(md5("user:cam:secret") + ":n1:" + md5("DESCRIBE:" + uri));
            assertEquals("Digest username=\"user\", realm=\"cam\", nonce=\"n1\", uri=\"" + uri + "\", response=\"" + response + "\"",
                    header(requests.get(2), "Authorization"));
            assertEquals("SETUP " + uri + "/trackID=1 RTSP/1.0", requests.get(3).get(0));
            assertEquals("cam", listener.describe.sdp.sessionName);
            assertEquals(List.of("SETUP 401"), errors);
        }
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

    @Test
    public void aRedirectWithoutUserInfoLeavesTheClientWithoutCredentials() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            List<String> errors = new ArrayList<>();
            RtspClient client = new RtspClient(Uri.parse("rtsp://user:secret@127.0.0.1:" + server.getLocalPort() + "/live"), "friend",
                    new MessageChannel(new SocketWriter(socket.getOutputStream())), (message, cause) -> errors.add(message), null);
            BufferedReader serverIn = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
            BufferedReader clientIn = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String[] answers = {"RTSP/1.0 302 Moved\r\nCSeq: %s\r\nLocation: rtsp://127.0.0.1/other\r\n\r\n",
                    "RTSP/1.0 401 Unauthorized\r\nCSeq: %s\r\nWWW-Authenticate: Digest realm=\"cam\", nonce=\"n1\"\r\n\r\n"};
            w_2 listener = new w_2(client);
            client.start();
            for (String answer : answers) {
                peer.getOutputStream().write(String.format(answer, header(readMessage(serverIn), "CSeq")).getBytes(StandardCharsets.UTF_8));
                new DispatchTask(listener, ImmutableList.copyOf(readMessage(clientIn)), 10).run();
            }
            // The new location's challenge is not answered with the first URI's user and password.
            assertEquals(List.of("DESCRIBE 401"), errors);
        }
    }
}
