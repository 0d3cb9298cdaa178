/*
 * Hides the cover image once the player reports its first rendered video frame, so the still cover
 * stays up until real video appears.
 */
package app.video;

import android.media.MediaPlayer;
import android.view.View;

/** @noinspection ALL*/
public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final VideoPreparedListener owner;

    public VideoInfoListener(VideoPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // Returning true reports buffering-end as handled; every other code returns false.
            return true;
        }
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            owner.cover.setVisibility(View.GONE);
            return false;
        }
        return false;
    }
}
