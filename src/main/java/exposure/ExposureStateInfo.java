package exposure;

/** A camera's exposure state, as its camera info reports it. */
public interface ExposureStateInfo {
}
