package watchface;

import androidx.media3.container.f;

/** The reply to a custom watch-face upload: byte 0 the status, byte 1 the result code. */
public final class SetWatchDialDataBean extends f {
    public int status;
    public int resultCode;

    public SetWatchDialDataBean(byte[] data) {
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        status = data[0] & 0xFF;
        resultCode = data[1] & 0xFF;
    }

    @Override
    public int i() {
        return 2;
    }
}
