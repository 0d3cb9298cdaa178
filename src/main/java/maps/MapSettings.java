/*
 * Each setter takes one map setting; an implementation decides which object receives it, so a
 * routine written against these calls works on either target.
 */
package maps;

import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;

/** Map settings that one routine applies, whether to map options or to a live map. */
public interface MapSettings {
    /**
     * Control and gesture switches are separate booleans, each set on its own.
     */
    void setScaleControlsEnabled(boolean enabled);
    void setCustomMapStyle(CustomMapStyleOptions options);
    void setMaxBounds(LatLngBounds bounds);
    void setIndoorEnabled(boolean enabled);
    void setMyLocationEnabled(boolean enabled);
    void setLogoPosition(float x, float y);
    void setBuildingsEnabled(boolean enabled);
    void setCompassEnabled(boolean enabled);
    /**
     * The map type is an int code, passed through as given.
     */
    void setMapType(int type);
    /**
     * Minimum and maximum zoom are set by separate calls; this interface does not relate them.
     */
    void setMaxZoomLevel(float maxZoom);
    void setMinZoomLevel(float minZoom);
    void setMyLocationStyle(MyLocationStyle style);
    void setRotateGesturesEnabled(boolean enabled);
    void setScrollGesturesEnabled(boolean enabled);
    void setTiltGesturesEnabled(boolean enabled);
    /**
     * The traffic layer switch, independent of the map type.
     */
    void setTrafficEnabled(boolean enabled);
    void setZoomGesturesEnabled(boolean enabled);
}
