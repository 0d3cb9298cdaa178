/*
 * Starts the first player in the shared array once it is prepared, after attaching an info
 * listener that hides the cover when rendering begins.
 */
package app.video;

import android.media.MediaPlayer;
import android.widget.ImageView;

/** @noinspection ALL*/
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaPlayer[] players;
    public final ImageView cover;

    public VideoPreparedListener(MediaPlayer[] players, ImageView cover) {
        this.players = players;
        this.cover = cover;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        MediaPlayer[] players = this.players;
        // The info listener is attached before start so the rendering-start event cannot arrive
        // unheard.
        players[0].setOnInfoListener(new VideoInfoListener(this));
        players[0].start();
    }
}
