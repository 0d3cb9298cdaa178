package app.video;

import android.media.MediaPlayer;

/** The login page's background video: start plays it, stop pauses it; isRunning tells which. */
public class Poller {
    private final MediaPlayer player;
    private boolean running;

    public Poller(MediaPlayer player) {
        this.player = player;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        player.start();
        running = true;
    }

    public void stop() {
        player.pause();
        running = false;
    }
}
