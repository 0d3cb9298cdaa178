package androidx.camera.core

import androidx.core.util.Preconditions
import app.camera2.CameraCompatId

/**
 * Identifies a camera by one or more camera IDs and an optional compat id.
 *
 * Equality and hash code consider both the camera IDs and the compat id.
 */
class CameraIdentifier(val cameraIds: ArrayList<String>, val compatId: CameraCompatId?) {
    init {
        // Rejecting an empty list guarantees at least one camera ID, so first() in getInternalId()
        // never throws on an empty list.
        Preconditions.checkArgument(!cameraIds.isEmpty(), "Camera ID set cannot be empty.")
    }

    /**
     * Retrieves the internal ID if this identifier represents a single camera.
     *
     * @throws IllegalStateException if the identifier represents multiple cameras.
     */
    fun getInternalId(): String {
        Preconditions.checkState(
            cameraIds.size == 1,
            "getInternalId() is only available for single-camera identifiers."
        )
        return cameraIds.first()
    }

    override fun equals(o: Any?): Boolean {

        if (this !== o) {
            if (o is CameraIdentifier) {
                val that = o
                // List equality is order-sensitive: the same IDs in a different order compare
                // unequal.
                if (cameraIds == that.cameraIds && compatId == that.compatId) {
                    return true
                }
            }
            return false
        } else {
            return true
        }
    }

    override fun hashCode(): Int {
        var result = cameraIds.hashCode()
        // Example: a cameraIds hash of 10 and a null compatId give 310.
        result = result * 31
        result = result + if (compatId != null) compatId.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "CameraIdentifier{cameraIds=" + cameraIds
            .joinToString(",") + (
                if (compatId == null) "" else ", compatId=" + compatId
            ) + '}'
    }
}
