package app.gpstrack;

/** One point of a workout's GPS track, in signed degrees. */
public final class GpsTrackPoint {
    public int time;
    public double latitude;
    public double longitude;
}
