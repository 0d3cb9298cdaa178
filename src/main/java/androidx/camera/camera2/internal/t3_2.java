package androidx.camera.camera2.internal;

import android.media.ImageWriter;

/** Told when an image writer's image is released. */
public interface t3_2 {
    void onImageReleased(ImageWriter writer);
}
