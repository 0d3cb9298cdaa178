package health;

import androidx.media3.container.WatchPayload;

import java.util.Arrays;

import app.bytes.ByteUtils;

/**
 * A day's health summary, after the command and version bytes: the day as seconds since the epoch
 * (4 bytes) and the number of records held for it (2 bytes), little-endian.
 */
public final class HealthSummaryBean extends WatchPayload {
    public int dayTime;
    public int recordCount;

    public HealthSummaryBean(byte[] data) {
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        dayTime = ByteUtils.bytesToInt(Arrays.copyOfRange(data, 2, 6));
        recordCount = ByteUtils.bytesToInt(Arrays.copyOfRange(data, 6, 8));
    }
}
