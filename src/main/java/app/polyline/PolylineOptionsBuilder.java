/*
 * Collects PolylineProperties settings into one PolylineOptions before any polyline exists. Each
 * setter writes straight into options, and the class keeps no other state; callers read the public
 * options field when styling is done.
 */
package app.polyline;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptionsBuilder implements PolylineProperties {
    @NonNull
    public final PolylineOptions options = new PolylineOptions();

    @Override
    public void setDottedLine(boolean dottedLine) {
        options.setDottedLine(dottedLine);
    }

    @Override
    public void setDottedLineType(int dottedLineType) {
        options.setDottedLineType(dottedLineType);
    }

    @Override
    public void setGradient(boolean gradient) {
        options.useGradient(gradient);
    }

    @Override
    public void setGeodesic(boolean geodesic) {
        // Here the options method is geodesic, while the live Polyline uses setGeodesic.
        options.geodesic(geodesic);
    }

    @Override
    public void setPoints(@NonNull ArrayList<LatLng> points) {
        options.setPoints(points);
    }

    @Override
    public void setWidth(float width) {
        options.width(width);
    }

    @Override
    public void setColor(int color) {
        options.color(color);
    }

    @Override
    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    @Override
    public void setTransparency(float transparency) {
        options.transparency(transparency);
    }

    @Override
    public void setLineCapType(@NonNull PolylineOptions.LineCapType lineCapType) {
        options.lineCapType(lineCapType);
    }

    @Override
    public void setLineJoinType(@NonNull PolylineOptions.LineJoinType lineJoinType) {
        options.lineJoinType(lineJoinType);
    }

    @Override
    public void setCustomTexture(@NonNull BitmapDescriptor texture) {
        options.setCustomTexture(texture);
    }

    @Override
    public void setCustomTextureList(@NonNull ArrayList<BitmapDescriptor> textures) {
        options.setCustomTextureList(textures);
    }

    @Override
    public void setColorValues(@NonNull List<Integer> colorValues) {
        options.colorValues(colorValues);
    }
}
