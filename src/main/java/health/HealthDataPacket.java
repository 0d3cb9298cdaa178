package health;

import androidx.media3.container.WatchPayload;

import java.util.Arrays;

/**
 * A block of health data, after the command and version bytes: its data type, its data version
 * and the data itself.
 */
public final class HealthDataPacket extends WatchPayload {
    public int dataType;
    public int dataVersion;
    public byte[] content = new byte[0];

    public HealthDataPacket(byte[] data) {
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        dataType = data[2] & 0xFF;
        dataVersion = data[3] & 0xFF;
        content = Arrays.copyOfRange(data, 4, data.length);
    }
}
