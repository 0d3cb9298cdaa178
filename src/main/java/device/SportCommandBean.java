package device;

import androidx.media3.container.WatchPayload;

import com.lormeza.syncservice.sdk.property.WizSportType;

/** A workout command from the watch, after the command and version bytes: its sport type and its stage. */
public final class SportCommandBean extends WatchPayload {
    public final int kind;
    public WizSportType sportType;
    public int stage;

    public SportCommandBean(byte[] data, int kind) {
        this.kind = kind;
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        sportType = WizSportType.fromValue(data[2] & 0xFF);
        stage = data[3] & 0xFF;
    }
}
