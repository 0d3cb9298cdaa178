package camerautil

import cameracore.CaptureMetadata

/** An image's info that carries the capture result it was taken with. */
class CaptureResultInfo(@JvmField val metadata: CaptureMetadata)
