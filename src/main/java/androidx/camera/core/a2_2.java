package androidx.camera.core;

/** A use case waiting for its input surface; a(request) hands it the surface request. */
public class a2_2 {
    public s2_2 request;

    public void a(s2_2 request) {
        this.request = request;
    }
}
