package health;

import androidx.media3.container.WatchPayload;

import java.util.Arrays;

/** Raw sensor samples from the watch: the bytes after the command and version bytes, as they came. */
public final class HealthRawData extends WatchPayload {
    public byte[] samples = new byte[0];

    public HealthRawData(byte[] data) {
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        samples = data.length > 2 ? Arrays.copyOfRange(data, 2, data.length) : new byte[0];
    }
}
