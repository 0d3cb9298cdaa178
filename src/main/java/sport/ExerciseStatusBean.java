package sport;

import androidx.media3.container.WatchPayload;

/** The watch's workout state, after the command and version bytes: 0 idle, 1 running, 2 paused. */
public final class ExerciseStatusBean extends WatchPayload {
    public int status;

    public ExerciseStatusBean(byte[] data) {
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        status = data[2] & 0xFF;
    }

    @Override
    public int i() {
        return 3;
    }
}
