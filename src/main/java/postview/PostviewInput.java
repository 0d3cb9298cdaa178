package postview;

/** A postview image to turn into a bitmap: its format (ImageFormat), its image (data) and the rotation to apply. */
public class PostviewInput {
    public final int format;
    public final Object data;
    public final int rotationDegrees;

    public PostviewInput(int format, Object data, int rotationDegrees) {
        this.format = format;
        this.data = data;
        this.rotationDegrees = rotationDegrees;
    }
}
