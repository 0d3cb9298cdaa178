package app.camera2

/** A vendor's own id for a camera, beside its platform camera ids. */
class CameraCompatId
