package notifications;

import androidx.media3.container.WatchPayload;

import java.util.Arrays;

import app.bytes.ByteUtils;

/**
 * After the command and version bytes: kind 2 is the watch-face free space (4 bytes,
 * little-endian); the one-argument form is the screen-on setting, an operation byte then the
 * screen-on duration in seconds.
 */
public final class ScreenSettingBean extends WatchPayload {
    public final int kind;
    public int subType;
    public int duration;
    public int freeSpace;

    public ScreenSettingBean(byte[] data, int kind) {
        this.kind = kind;
        parse(data);
    }

    public ScreenSettingBean(byte[] data) {
        this(data, 0);
    }

    @Override
    public void f(byte[] data) {
        if (kind == 2) {
            freeSpace = ByteUtils.bytesToInt(Arrays.copyOfRange(data, 2, 6));
        } else {
            duration = data[3] & 0xFF;
        }
    }

    @Override
    public int i() {
        return kind == 2 ? freeSpace : duration;
    }
}
