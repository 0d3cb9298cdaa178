package watchface;

import androidx.media3.container.WatchPayload;

/** The reply to a custom watch-face upload: after the command and version bytes, the status and the result code. */
public final class SetWatchDialDataBean extends WatchPayload {
    public int status;
    public int resultCode;

    public SetWatchDialDataBean(byte[] data) {
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        status = data[2] & 0xFF;
        resultCode = data[3] & 0xFF;
    }

    @Override
    public int i() {
        return 4;
    }
}
