package exposure;

/** A camera's exposure state, as CameraInfoProvider.getExposureState hands it out. */
public interface ExposureStateInfo {
}
