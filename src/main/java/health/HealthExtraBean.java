package health;

import androidx.media3.container.WatchPayload;

/** An extra health value, after the command and version bytes: its category and its value (one byte each). */
public final class HealthExtraBean extends WatchPayload {
    public int category;
    public int value;

    public HealthExtraBean(byte[] data) {
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        category = data[2] & 0xFF;
        value = data[3] & 0xFF;
    }
}
