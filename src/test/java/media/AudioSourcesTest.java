/*
 * Robolectric tests of audio sources and AAC encoding. A byte-array source serves a MediaPlayer
 * through a random-access data source, and a URL source is downloaded to a file and loaded into
 * the SoundPool-backed low-latency player h_2. AacEncoderConfig.h builds the MediaFormat, and f
 * picks a stream or file writer. AudioEncoder2 turns input written between start and stop into
 * ADTS frames, which are delivered to the session's stream handler on the main looper.
 */
package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;
import app.audio2.AudioEncoder2;
import io.flutter.plugin.common.EventChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import recorder.AudioSession;
import streams.AudioDataStreamHandler;
import android.media.MediaPlayer;
import android.media.SoundPool;
import app.audio3.AacEncoderConfig;
import audioplayer.source.BytesSource;
import audioplayer.source.UrlSource;
import com.llfbandit.record.record.AudioEncoder;
import com.sun.net.httpserver.HttpServer;
import config.EncoderConfig;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import wrapper.AacMediaCodecWrapper;
import wrapper.StreamFileWrapper;
import xyz.luan.audioplayers.player.h_2;

@RunWith(RobolectricTestRunner.class)
public class AudioSourcesTest {
    /**
     * Ten distinct values, so each read result shows which positions it came from.
     */
    private final byte[] sound = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    @Test
    public void bytesSourceFeedsTheMediaPlayerAndIsRefusedAtLowLatency() throws Exception {
        // Accepts every data source with default media info, so the shadow player does not reject
        // the custom data source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        BytesSource source = new BytesSource(sound);
        source.configure(new MediaPlayer());
        byte[] buffer = new byte[5];
        // Reads are clamped to the end of the bytes; past the end is -1.
        assertEquals(2, source.getDataSource().readAt(8, buffer, 0, 5));
        // The read of 2 bytes at offset 8 copies 9 and 10; the other three slots keep their
        // initial zeros.
        assertArrayEquals(new byte[]{9, 10, 0, 0, 0}, buffer);
        // Offset 10 equals the array length, so nothing is left to read.
        assertEquals(-1, source.getDataSource().readAt(10, buffer, 0, 5));
        // Handing a byte source to the low-latency player is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> source.play(new h_2(new SoundPool.Builder().build())));
    }

    @Test
    public void urlSourceIsFetchedAndLoadedByTheLowLatencyPlayer() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sound.wav", exchange -> {
            // The declared length matches the body exactly, so the client reads all ten bytes.
            exchange.sendResponseHeaders(200, sound.length);
            exchange.getResponseBody().write(sound);
            exchange.close();
        });
        server.start();
        try {
            h_2 player = new h_2(new SoundPool.Builder().build());
            // play downloads the URL and hands the resulting local file to the player.
            new UrlSource("http://127.0.0.1:" + server.getAddress().getPort() + "/sound.wav", false).play(player);
            // The downloaded file holds the served bytes unchanged.
            assertArrayEquals(sound, Files.readAllBytes(Path.of(player.getPath())));
            assertTrue(player.getSoundId() > 0);
        } finally {
            // Stopped in finally with no delay, so a failed assertion does not leave the server
            // bound.
            server.stop(0);
        }
    }

    @Test
    public void aacConfigSetsTheProfileAndPicksTheWriter() {
        AacEncoderConfig lc = new AacEncoderConfig();
        MediaFormat format = lc.h(new EncoderConfig(AudioEncoder.AacLc, 44100, 2, 128000));
        assertEquals("audio/mp4a-latm", format.getString(MediaFormat.KEY_MIME));
        // Profile 2 is MediaCodecInfo's AAC-LC object type.
        assertEquals(2, format.getInteger("aac-profile"));
        assertEquals(44100, lc.getSampleRate());
        // With a null path, f returns the codec stream wrapper, which carries the configured 2
        // channels.
        AacMediaCodecWrapper stream = (AacMediaCodecWrapper) lc.f(null);
        assertEquals(2, stream.getChannelCount());
        // With a path, f returns a file writer for that path.
        assertEquals("rec.m4a", ((StreamFileWrapper) lc.f("rec.m4a")).getPath());

        AacEncoderConfig he = new AacEncoderConfig();
        he.h(new EncoderConfig(AudioEncoder.AacHe, 48000, 1, 64000));
        // AAC-HE with a null path is refused; only the LC config above yields a stream wrapper.
        assertThrows(IllegalArgumentException.class, () -> he.f(null));
        // An encoder without an AAC profile fails when the profile is read back.
        assertThrows(RuntimeException.class, () -> new AacEncoderConfig().h(new EncoderConfig(AudioEncoder.Opus, 48000, 1, 64000)));
    }

    @Test
    public void encoderStreamsAdtsFramesOnlyBetweenStartAndStop() {
        AacEncoderConfig aac = new AacEncoderConfig();
        EncoderConfig config = new EncoderConfig(AudioEncoder.AacLc, 16000, 1, 64000);
        MediaFormat format = aac.h(config);
        // 2 bytes per frame means the 4 bytes written below count as 2 samples.
        format.setInteger("x-frame-size-in-bytes", 2);
        // The state and error callbacks do nothing, so only the sink below observes output.
        AudioSession session = new AudioSession(config, null, new AudioSession.Callbacks(state -> { }, error -> { }));
        // The pipeline's output is replaced by a stream handler that gets the recording sink
        // through onListen. Errors are recorded by code, so they would show up as extra entries.
        session.pipeline.output = new AudioDataStreamHandler();
        List<Object> frames = new ArrayList<>();
        session.pipeline.output.onListen(null, new EventChannel.EventSink() {
            @Override public void success(Object event) { frames.add(event); }
            @Override public void error(String code, String message, Object details) { frames.add(code); }
            @Override public void endOfStream() { }
        });
        AudioEncoder2 encoder = new AudioEncoder2(config, aac, format, session);
        // Written before start, so it is dropped; the write after stop is dropped too.
        encoder.write(new byte[]{9, 9});
        encoder.start();
        encoder.write(new byte[]{1, 2, 3, 4});
        encoder.stop();
        encoder.write(new byte[]{9, 9});
        // Frames reach the sink only when the main looper runs the posted deliveries.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, frames.size());
        byte[] frame = (byte[]) frames.get(0);
        // 11 bytes is a 7-byte ADTS header without CRC plus the 4 payload bytes. The header begins
        // with the 0xFF sync byte.
        assertEquals(11, frame.length);
        assertEquals((byte) 0xFF, frame[0]);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Arrays.copyOfRange(frame, 7, 11));
        // 4 bytes at 2 bytes per frame gives 2 samples.
        assertEquals(2, encoder.getSamplesWritten());
    }
}
