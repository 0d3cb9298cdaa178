/*
 * Builds polyline and polygon options through their builders and wraps live Polyline and Polygon
 * objects in adapters whose setters change them. It also fills a MapOptionsHolder. Live overlays
 * sit on a proxy layer that only records updateOption calls, so each adapter change can be
 * counted.
 */
package app.polyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.map.MapOptionsHolder;
import com.amap.api.maps.interfaces.IGlOverlayLayer;
import com.amap.api.maps.model.AMapPara;
import com.amap.api.maps.model.BaseOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import polygon.PolygonAdapter;
import polygon.PolygonOptionsAdapter;

@RunWith(RobolectricTestRunner.class)
public class MapOverlayOptionsTest {
    /** The map's overlay layer: records each options update that an overlay sends it. */
    private final List<String> updates = new ArrayList<>();
    /**
     * Boolean methods answer false and all others null; a method returning any other primitive
     * would throw when the proxy's null is unboxed, so only boolean, void and object-returning
     * layer methods may be reached.
     */
    private final IGlOverlayLayer layer = (IGlOverlayLayer) Proxy.newProxyInstance(
            IGlOverlayLayer.class.getClassLoader(), new Class<?>[] {IGlOverlayLayer.class}, (p, m, args) -> {
                if (m.getName().equals("updateOption")) {
                    // Each entry is the overlay id and whether the second argument is a
                    // BaseOptions.
                    updates.add(args[0] + " " + (args[1] instanceof BaseOptions));
                }
                return m.getReturnType() == boolean.class ? false : null;
            });
    private final ArrayList<LatLng> points = new ArrayList<>(Arrays.asList(new LatLng(31.2, 121.4), new LatLng(31.3, 121.5)));

    @Test
    public void polylinePropertiesBuildOptionsAndUpdateALiveLine() {
        PolylineOptionsBuilder builder = new PolylineOptionsBuilder();
        builder.setPoints(points);
        builder.setWidth(12f);
        builder.setColor(0xFF00FF00);
        builder.setLineCapType(PolylineOptions.LineCapType.LineCapRound);
        // Setters write straight into builder.options, so the values are read back from it.
        assertEquals(2, builder.options.getPoints().size());
        assertEquals(12f, builder.options.getWidth(), 0f);

        Polyline line = new Polyline(layer, builder.options, "line1");
        // The adapter takes the overlay's id, here line1.
        PolylineAdapter adapter = new PolylineAdapter(line);
        assertEquals("line1", adapter.id);
        adapter.setWidth(4f);
        adapter.setLineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
        adapter.setColorValues(Arrays.asList(1, 2));
        assertEquals(4f, line.getWidth(), 0f);
        assertEquals(PolylineOptions.LineJoinType.LineJoinRound, line.getOptions().getLineJoinType());
        assertEquals(Arrays.asList(1, 2), line.getOptions().getColorValues());
        // Each of the three adapter setters pushes one updateOption for line1 with a full options
        // object.
        assertEquals(List.of("line1 true", "line1 true", "line1 true"), updates);
    }

    @Test
    public void polygonJoinTypeReachesOnlyNewOptions() {
        PolygonOptionsAdapter builder = new PolygonOptionsAdapter();
        builder.setPoints(points);
        builder.setFillColor(0x3300FF00);
        builder.setLineJoinType(AMapPara.LineJoinType.LineJoinRound);
        // Setting a join type on new polygon options also turns on isUsePolylineStroke.
        assertTrue(builder.options.isUsePolylineStroke());
        assertEquals(AMapPara.LineJoinType.LineJoinRound, builder.options.getLineJoinType());

        PolygonOptions shown = new PolygonOptions().lineJoinType(AMapPara.LineJoinType.LineJoinBevel);
        Polygon polygon = new Polygon(layer, shown, "area1");
        PolygonAdapter adapter = new PolygonAdapter(polygon);
        adapter.setStrokeWidth(3f);
        // On a live polygon the join type does not reach the options it was built from, and shown
        // keeps LineJoinBevel. Stroke width and visibility do change the polygon.
        adapter.setLineJoinType(AMapPara.LineJoinType.LineJoinRound);
        adapter.setVisible(false);
        assertEquals(3f, polygon.getStrokeWidth(), 0f);
        assertFalse(polygon.isVisible());
        assertEquals(AMapPara.LineJoinType.LineJoinBevel, shown.getLineJoinType());
    }

    @Test
    public void mapSettingsSplitBetweenMapOptionsAndStoredFlags() {
        MapOptionsHolder holder = new MapOptionsHolder();
        holder.setMapType(2);
        holder.setCompassEnabled(true);
        holder.setZoomGesturesEnabled(false);
        holder.setTrafficEnabled(false);
        // The 25 is stored as given, with no clamping.
        holder.setMinZoomLevel(25f);
        // Map type, compass and zoom gestures land in mapOptions. Traffic and the minimum zoom
        // stay in the holder's own fields, and maxBounds stays null when never set.
        assertEquals(2, holder.mapOptions.getMapType());
        assertTrue(holder.mapOptions.getCompassEnabled());
        assertFalse(holder.mapOptions.getZoomGesturesEnabled());
        assertFalse(holder.trafficEnabled);
        assertEquals(25f, holder.minZoom, 0f);
        assertNull(holder.maxBounds);
    }
}
