package app.camera2

/** The selector a camera was chosen by, as CameraInfoProvider hands it out. */
interface CameraSelection
