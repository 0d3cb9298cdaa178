/*
 * Collects map settings through the MapSettings interface. Scale, compass, map type and gesture
 * setters forward at once into the AMapOptions instance. Zoom limits, layer toggles, bounds, logo
 * position, location style and custom style are instead kept in public fields for other code to
 * read. The constructor sets the defaults: zoom 3 to 20, traffic, buildings, indoor and
 * my-location all on, and a logo offset of 2 by 2.
 */
package app.map;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;

import maps.MapSettings;

public final class MapOptionsHolder implements MapSettings {
    /**
     * Builder-style options object. The scale, compass, map type and gesture setters write
     * straight into it, not into fields of this class.
     */
    public final AMapOptions mapOptions;
    /**
     * The zoom range starts at 3 to 20 from the constructor, and the two zoom setters overwrite
     * each end independently.
     */
    public float minZoom;
    public float maxZoom;
    public boolean trafficEnabled;
    public boolean buildingsEnabled;
    public boolean indoorEnabled;
    public boolean myLocationEnabled;
    /**
     * Stays null until setMaxBounds is called, because the constructor gives it no default.
     */
    public LatLngBounds maxBounds;
    public float logoX;
    public float logoY;
    public Object extraObject1;
    public Object extraObject2;
    /**
     * Null until setMyLocationStyle is called; the same holds for customMapStyle.
     */
    public MyLocationStyle myLocationStyle;
    public Object extraObject3;
    public CustomMapStyleOptions customMapStyle;

    public MapOptionsHolder() {
        AMapOptions aMapOptions = new AMapOptions();
        this.mapOptions = aMapOptions;
        this.minZoom = 3.0f;
        this.maxZoom = 20.0f;
        this.trafficEnabled = true;
        this.buildingsEnabled = true;
        this.indoorEnabled = true;
        this.myLocationEnabled = true;
        this.logoX = 2.0f;
        this.logoY = 2.0f;
    }

    @Override // maps.MapSettings
    public final void setScaleControlsEnabled(boolean enabled) {
        this.mapOptions.scaleControlsEnabled(enabled);
    }

    @Override // maps.MapSettings
    public final void setCustomMapStyle(CustomMapStyleOptions options) {
        this.customMapStyle = options;
    }

    @Override // maps.MapSettings
    public final void setMaxBounds(LatLngBounds bounds) {
        this.maxBounds = bounds;
    }

    @Override // maps.MapSettings
    public final void setIndoorEnabled(boolean enabled) {
        this.indoorEnabled = enabled;
    }

    @Override // maps.MapSettings
    public final void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    @Override // maps.MapSettings
    public final void setLogoPosition(float x, float y) {
        // Both coordinates are replaced together, so a caller cannot move the logo on one axis
        // alone.
        this.logoX = x;
        this.logoY = y;
    }

    @Override // maps.MapSettings
    public final void setBuildingsEnabled(boolean enabled) {
        this.buildingsEnabled = enabled;
    }

    @Override // maps.MapSettings
    public final void setCompassEnabled(boolean enabled) {
        this.mapOptions.compassEnabled(enabled);
    }

    @Override // maps.MapSettings
    public final void setMapType(int type) {
        // The int is handed to AMapOptions.mapType as given, with no range check here.
        this.mapOptions.mapType(type);
    }

    @Override // maps.MapSettings
    public final void setMaxZoomLevel(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override // maps.MapSettings
    public final void setMinZoomLevel(float minZoom) {
        this.minZoom = minZoom;
    }

    @Override // maps.MapSettings
    public final void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    @Override // maps.MapSettings
    public final void setRotateGesturesEnabled(boolean enabled) {
        this.mapOptions.rotateGesturesEnabled(enabled);
    }

    @Override // maps.MapSettings
    public final void setScrollGesturesEnabled(boolean enabled) {
        this.mapOptions.scrollGesturesEnabled(enabled);
    }

    @Override // maps.MapSettings
    public final void setTiltGesturesEnabled(boolean enabled) {
        this.mapOptions.tiltGesturesEnabled(enabled);
    }

    @Override // maps.MapSettings
    public final void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    @Override // maps.MapSettings
    public final void setZoomGesturesEnabled(boolean enabled) {
        this.mapOptions.zoomGesturesEnabled(enabled);
    }
}
