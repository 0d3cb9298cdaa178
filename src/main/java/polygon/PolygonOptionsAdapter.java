/*
 * Collects PolygonSink settings into a new PolygonOptions whose stroke is drawn as a polyline.
 * Each setter forwards to the matching options method.
 */
package polygon;

import com.amap.api.maps.model.AMapPara;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;

public final class PolygonOptionsAdapter implements PolygonSink {

    public final PolygonOptions options;

    public PolygonOptionsAdapter() {
        PolygonOptions options = new PolygonOptions();
        // Set before any setter runs, so every options object from this adapter uses polyline
        // stroke, and no setter turns it off.
        options.usePolylineStroke(true);
        this.options = options;
    }

    @Override
    public final void setPoints(ArrayList points) {
        this.options.setPoints(points);
    }

    @Override
    public final void setFillColor(int fillColor) {
        this.options.fillColor(fillColor);
    }

    @Override
    public final void setStrokeColor(int strokeColor) {
        this.options.strokeColor(strokeColor);
    }

    @Override
    public final void setLineJoinType(AMapPara.LineJoinType joinType) {
        this.options.lineJoinType(joinType);
    }

    @Override
    public final void setStrokeWidth(float strokeWidth) {
        this.options.strokeWidth(strokeWidth);
    }

    @Override
    public final void setVisible(boolean visible) {
        this.options.visible(visible);
    }

}
