/*
 * Immutable holder for one location reading: coordinates, provider name, timestamp and several int
 * and boolean status fields, all set once in the constructor with no checks.
 */
package location2;

public final class LocationFix {
    public final double latitude;
    public final double longitude;
    public final String provider;
    public final int type;
    public final boolean enabled;
    public final int mode;
    public final long timestamp;
    public final int status;
    /**
     * Boxed, unlike the other numeric fields, so it may be null.
     */
    public final Integer code;

    public LocationFix(
            double latitude,
            double longitude,
            String provider,
            int type,
            boolean enabled,
            int mode,
            long timestamp,
            int status,
            Integer code) {

        this.latitude = latitude;
        this.longitude = longitude;
        this.provider = provider;
        this.type = type;
        this.enabled = enabled;
        this.mode = mode;
        this.timestamp = timestamp;
        this.status = status;
        this.code = code;
    }



}
