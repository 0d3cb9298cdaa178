package exposure

/** A camera's exposure state, as CameraInfoProvider hands it out. */
interface ExposureStateInfo
