/*
 * Immutable value holding one location fix: coordinates, accuracy and timestamp. It compares field
 * by field and has a matching hash and a readable string form.
 */
package ai.calvalia.friend.location;

import unnamed.TextUtils2;

public final class LocationSample {
    public final double latitude;
    public final double longitude;
    public final float accuracy;
    public final long timestamp;

    public LocationSample(double latitude, double longitude, float accuracy, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LocationSample)) return false;
        LocationSample that = (LocationSample) other;
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0.
        // That keeps equals consistent with the hash, which is built from the same values.
        if (Double.compare(this.latitude, that.latitude) != 0) return false;
        if (Double.compare(this.longitude, that.longitude) != 0) return false;
        if (Float.compare(this.accuracy, that.accuracy) != 0) return false;
        return this.timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        // Latitude, longitude, accuracy and timestamp are folded in that order with multiplier 31,
        // so equal samples always hash equally.
        int r = Double.hashCode(this.latitude) * 31;
        r = TextUtils2.combineHashFloat((Double.hashCode(this.longitude) + r) * 31, this.accuracy, 31);
        return Long.hashCode(this.timestamp) + r;
    }

    @Override
    public String toString() {
        return "Location(latitude=" + this.latitude + ", longitude=" + this.longitude +
            ", accuracy=" + this.accuracy + ", timestamp=" + this.timestamp + ")";
    }
}
