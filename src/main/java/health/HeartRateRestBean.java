package health;

import androidx.media3.container.WatchPayload;

/**
 * Resting heart rate, after the command and version bytes: the rate in beats per minute; kind 1
 * (the rest report) then carries whether the wearer is at rest.
 */
public final class HeartRateRestBean extends WatchPayload {
    public final int kind;
    public int heartRate;
    public int restFlag;

    public HeartRateRestBean(byte[] data, int kind) {
        this.kind = kind;
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        heartRate = data[2] & 0xFF;
        if (kind == 1) {
            restFlag = data[3] & 0xFF;
        }
    }
}
