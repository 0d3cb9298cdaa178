package sport;

import androidx.media3.container.WatchPayload;

import java.util.Arrays;

import app.bytes.ByteUtils;

/**
 * Today's activity totals from the watch: after the command and version bytes, steps (4 bytes),
 * calories (2 bytes) and active minutes (2 bytes), little-endian.
 */
public final class DailyActivityBean extends WatchPayload {
    public int steps;
    public int calories;
    public int activeMinutes;

    public DailyActivityBean(byte[] data) {
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        steps = ByteUtils.bytesToInt(Arrays.copyOfRange(data, 2, 6));
        calories = ByteUtils.bytesToInt(Arrays.copyOfRange(data, 6, 8));
        activeMinutes = ByteUtils.bytesToInt(Arrays.copyOfRange(data, 8, 10));
    }

    @Override
    public int i() {
        return 10;
    }

    @Override
    public String toString() {
        return "DailyActivityBean{steps=" + steps + ", calories=" + calories + ", activeMinutes=" + activeMinutes + '}';
    }
}
