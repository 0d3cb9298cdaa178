/*
 * Applies a center-crop transform to a TextureView whenever the video size changes, using the
 * first player's dimensions and the view's current size.
 */
package app.video;

import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.TextureView;

/** @noinspection ALL*/
public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final AuthTask owner;
    public final MediaPlayer[] players;
    public final TextureView textureView;

    public VideoSizeListener(AuthTask owner, MediaPlayer[] players, TextureView textureView) {
        this.owner = owner;
        this.players = players;
        this.textureView = textureView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        MediaPlayer[] players = this.players;
        int videoHeight = players[0].getVideoHeight();
        int videoWidth = players[0].getVideoWidth();
        TextureView textureView = this.textureView;

        float viewWidth = textureView.getWidth();
        float videoWidthF = videoWidth;
        float viewHeight = textureView.getHeight();
        float videoHeightF = videoHeight;

        // Scale the video so it covers the whole view, centered (center crop)
        Matrix matrix = new Matrix();
        // The larger ratio makes both sides cover the view; for a 1080x1920 view and a 1920x1080
        // video the ratios are 0.5625 and about 1.778, so the scale is 1.778.
        float fitScale = Math.max(viewWidth / videoWidthF, viewHeight / videoHeightF);

        matrix.preTranslate((textureView.getWidth() - videoWidth) / 2, (textureView.getHeight() - videoHeight) / 2);
        // TextureView stretches video to fill the view; this pre-scale undoes that stretch, and
        // the translate above then centers the native-size frame using integer-divided offsets.
        matrix.preScale(videoWidthF / textureView.getWidth(), videoHeightF / textureView.getHeight());
        // Scaling about the view center then enlarges the frame; in the example it grows to about
        // 3413x1920, cropping the sides and filling the height exactly.
        matrix.postScale(fitScale, fitScale, textureView.getWidth() / 2, textureView.getHeight() / 2);
        textureView.setTransform(matrix);
        textureView.postInvalidate();
    }
}
