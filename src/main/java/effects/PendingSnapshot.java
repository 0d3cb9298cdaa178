package effects;

/** A snapshot asked of the processor: taken from the next frame at this quality and rotation. */
public class PendingSnapshot {
    public final int jpegQuality;
    public final int rotationDegrees;

    public PendingSnapshot(int jpegQuality, int rotationDegrees) {
        this.jpegQuality = jpegQuality;
        this.rotationDegrees = rotationDegrees;
    }
}
