package app.gpstrack;

import com.lormeza.syncservice.sdk.property.WizGpsLatType;
import com.lormeza.syncservice.sdk.property.WizGpsLngType;

/** One decoded point of a GPS track: time in seconds and decimal degrees with their hemispheres. */
public final class GpsTrackItemInfo {
    public int time;
    public double lat;
    public double lng;
    public WizGpsLatType latType;
    public WizGpsLngType lngType;

    @Override
    public String toString() {
        return "GpsTrackItemInfo{time=" + time + ", lat=" + lat + " " + latType + ", lng=" + lng + " " + lngType + '}';
    }
}
