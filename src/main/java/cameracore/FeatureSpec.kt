package cameracore

/** A camera feature that a camera.usecase.FeatureCheck is asked about. */
interface FeatureSpec
