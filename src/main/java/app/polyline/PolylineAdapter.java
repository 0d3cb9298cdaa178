/*
 * Applies PolylineProperties changes to a polyline already on the map. Properties that Polyline
 * sets directly are forwarded to it. Dotted line type, gradient, cap, join and color values go
 * through a read-modify-write of its PolylineOptions: getOptions, change one field, then
 * setOptions. Callers can style a live line with the same calls that PolylineOptionsBuilder takes
 * before a line exists.
 */
package app.polyline;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class PolylineAdapter implements PolylineProperties {
    @NonNull
    public final Polyline polyline;

    @NonNull
    public final String id;

    public PolylineAdapter(@NonNull final Polyline polyline) {
        this.polyline = polyline;
        // The id is read once at construction and stays fixed for the adapter's lifetime.
        this.id = polyline.getId();
    }

    @Override
    public void setDottedLine(boolean dottedLine) {
        polyline.setDottedLine(dottedLine);
    }

    @Override
    public void setDottedLineType(int dottedLineType) {
        // The whole options object is written back with setOptions, not only the changed field.
        final PolylineOptions options = polyline.getOptions();
        options.setDottedLineType(dottedLineType);
        polyline.setOptions(options);
    }

    @Override
    public void setGeodesic(boolean geodesic) {
        polyline.setGeodesic(geodesic);
    }

    @Override
    public void setGradient(boolean gradient) {
        // Gradient is also handled only through options here, while the builder sets it with
        // useGradient before creation.
        final PolylineOptions options = polyline.getOptions();
        options.useGradient(gradient);
        polyline.setOptions(options);
    }

    @Override
    public void setPoints(@NonNull ArrayList<LatLng> points) {
        polyline.setPoints(points);
    }

    @Override
    public void setWidth(float width) {
        polyline.setWidth(width);
    }

    @Override
    public void setColor(int color) {
        polyline.setColor(color);
    }

    @Override
    public void setVisible(boolean visible) {
        polyline.setVisible(visible);
    }

    @Override
    public void setTransparency(float transparency) {
        polyline.setTransparency(transparency);
    }

    @Override
    public void setLineCapType(@NonNull PolylineOptions.LineCapType lineCapType) {
        final PolylineOptions options = polyline.getOptions();
        options.lineCapType(lineCapType);
        polyline.setOptions(options);
    }

    @Override
    public void setLineJoinType(@NonNull PolylineOptions.LineJoinType lineJoinType) {
        final PolylineOptions options = polyline.getOptions();
        options.lineJoinType(lineJoinType);
        polyline.setOptions(options);
    }

    @Override
    public void setCustomTexture(@NonNull BitmapDescriptor texture) {
        polyline.setCustomTexture(texture);
    }

    @Override
    public void setCustomTextureList(@NonNull ArrayList<BitmapDescriptor> textures) {
        polyline.setCustomTextureList(textures);
    }

    @Override
    public void setColorValues(@NonNull List<Integer> colorValues) {
        final PolylineOptions options = polyline.getOptions();
        options.colorValues(colorValues);
        polyline.setOptions(options);
    }
}
