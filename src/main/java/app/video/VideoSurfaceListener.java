/*
 * Connects a TextureView's surface to the first player in a shared array. When the texture becomes
 * available, it wraps the texture in a Surface and hands it to the player. When the texture is
 * destroyed, it pauses playback and releases that Surface.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/** @noinspection ALL*/
public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final MediaPlayer[] players;
    private Surface surface;

    public VideoSurfaceListener(MediaPlayer[] players) {
        this.players = players;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Surface surface = new Surface(surfaceTexture);
        players[0].setSurface(surface);
        // The Surface is kept so it can be released when the texture is destroyed.
        this.surface = surface;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        MediaPlayer[] players = this.players;
        MediaPlayer player = players[0];
        // The slot may be empty, so it is null-checked before pausing.
        if (player != null && player.isPlaying()) {
            player = players[0];
            player.pause();
        }
        if (this.surface != null) {
            this.surface.release();
            // Nulling after release means a later destroy callback skips the release.
            this.surface = null;
        }
        // True lets the view release the SurfaceTexture.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
