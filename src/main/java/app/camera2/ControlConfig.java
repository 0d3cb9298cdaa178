package app.camera2;

/** The session options that a camera control adds to its capture session. */
public interface ControlConfig {
}
