package imagecapture;

import androidx.camera.core.s1_2;

/** A captured image with the request it answers, the input of the image processing step. */
public final class InputPacket {
    public final s1_2 image;
    public final ProcessingRequest request;

    public InputPacket(s1_2 image, ProcessingRequest request) {
        this.image = image;
        this.request = request;
    }

    public s1_2 getImage() {
        return image;
    }

    public ProcessingRequest getRequest() {
        return request;
    }
}
