package processing;

/** A surface that processed frames are drawn to. */
public interface SurfaceOut {
}
