package cameracore

/** A capture's result as the camera reports it (its metadata), kept with the processed image. */
interface CaptureMetadata
