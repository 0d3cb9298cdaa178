package metadata

import cameracore.CaptureMetadata

/** The capture result of an image that came without one: empty (kind 8). */
class DefaultMetadata(@JvmField val kind: Int) : CaptureMetadata
