package capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.util.Arrays;

/** The microphone, opened as 16-bit PCM at the format's sample rate and channel count. */
public class AudioCapture {
    public final AudioRecord audioRecord;
    private final byte[] buffer;

    public AudioCapture(Object config, MediaFormat format) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 2
                ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, channels, AudioFormat.ENCODING_PCM_16BIT), 1024);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channels,
                AudioFormat.ENCODING_PCM_16BIT, size * 2);
        buffer = new byte[size];
    }

    /** The next chunk read, empty when nothing was read. */
    public byte[] read() {
        int n = audioRecord.read(buffer, 0, buffer.length);
        return n > 0 ? Arrays.copyOf(buffer, n) : new byte[0];
    }
}
