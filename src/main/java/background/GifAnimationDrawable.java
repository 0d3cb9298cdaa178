/*
 * Plays an android Movie as a looping animated drawable. start() records the uptime, and each draw
 * picks the frame at the elapsed time modulo the movie's duration, then asks to be drawn again
 * while running. After stop(), elapsed counts as 0, so the first frame is shown and redraws cease.
 */
package background;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/** An animated GIF: draws the movie's frame for the time since start(), looping. */
public class GifAnimationDrawable extends Drawable implements Animatable {
    private final Movie movie;
    private long startedAt;
    private boolean running;

    public GifAnimationDrawable(Movie movie) {
        this.movie = movie;
    }

    @Override
    public void draw(Canvas canvas) {
        int duration = movie.duration();
        long elapsed = running ? SystemClock.uptimeMillis() - startedAt : 0L;
        // The modulo makes the movie loop: with a duration of 1000 ms and 2350 ms elapsed, the
        // frame at 350 ms is drawn. A zero duration pins the time to 0 and avoids dividing by
        // zero.
        movie.setTime(duration > 0 ? (int) (elapsed % duration) : 0);
        movie.draw(canvas, getBounds().left, getBounds().top);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        // A repeated start() keeps the running clock rather than restarting the loop.
        if (!running) {
            running = true;
            startedAt = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie.height();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
