/*
 * Immutable key pairing an int lifecycle owner hash with a non-null CameraIdentifier, equal only
 * when both parts match, with hashCode mixing both parts so keys work in hash maps and sets.
 */
package app.camera3;

import androidx.camera.core.CameraIdentifier;

/**
 * Key made of a lifecycle owner hash and a camera identifier.
 */
public final class CameraKey {
    public final int lifecycleOwnerHash;
    public final CameraIdentifier cameraIdentifier;

    public CameraKey(int lifecycleOwnerHash, CameraIdentifier cameraIdentifier) {
        this.lifecycleOwnerHash = lifecycleOwnerHash;
        // Rejecting null here means equals and hashCode can always call methods on the identifier.
        if (cameraIdentifier == null) {
            throw new NullPointerException("Null cameraIdentifier");
        }
        this.cameraIdentifier = cameraIdentifier;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CameraKey) {
            CameraKey other = (CameraKey) o;
            if (lifecycleOwnerHash == other.lifecycleOwnerHash && cameraIdentifier.equals(other.cameraIdentifier)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Multiplication binds tighter than XOR, so the masked owner hash is multiplied first,
        // wrapping on int overflow, and then XORed with the identifier's hash.
        return (lifecycleOwnerHash ^ 0xf4243) * 1000003 ^ cameraIdentifier.hashCode();
    }

    @Override
    public final String toString() {
        return "Key{lifecycleOwnerHash=" + lifecycleOwnerHash + ", cameraIdentifier=" + cameraIdentifier + "}";
    }
}
