package androidx.compose.animation.core;

/** A tween of one float: duration and delay in milliseconds, progress shaped by an easing curve. */
public final class d0_2 {
    public final int duration;
    public final int delay;
    public final x_2 easing;

    public d0_2(int duration, int delay, x_2 easing) {
        this.duration = duration;
        this.delay = delay;
        this.easing = easing;
    }

    private long playMillis(long playTimeNanos) {
        return Math.max(0L, Math.min(playTimeNanos / 1_000_000L - delay, duration));
    }

    public float value(long playTimeNanos, float start, float end) {
        float fraction = duration == 0 ? 1f : playMillis(playTimeNanos) / (float) duration;
        return start + (end - start) * easing.a(fraction);
    }

    /** Velocity in units a second, from the change over the last millisecond. */
    public float velocity(long playTimeNanos, float start, float end, float startVelocity) {
        long ms = playMillis(playTimeNanos);
        if (ms == 0L) {
            return startVelocity;
        }
        float now = value((ms + delay) * 1_000_000L, start, end);
        float before = value((ms - 1 + delay) * 1_000_000L, start, end);
        return (now - before) * 1000f;
    }
}
