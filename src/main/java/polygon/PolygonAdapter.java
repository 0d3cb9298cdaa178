/*
 * Applies PolygonSink settings directly to an existing map polygon, so each setter changes it at
 * once. The polygon's id is read once, at construction.
 */
package polygon;

import com.amap.api.maps.model.AMapPara;
import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;

public final class PolygonAdapter implements PolygonSink {

    public final Polygon polygon;
    public final String polygonId;

    public PolygonAdapter(Polygon polygon) {
        this.polygon = polygon;
        this.polygonId = polygon.getId();
    }

    @Override
    public final void setPoints(ArrayList points) {
        this.polygon.setPoints(points);
    }

    @Override
    public final void setFillColor(int fillColor) {
        this.polygon.setFillColor(fillColor);
    }

    @Override
    public final void setStrokeColor(int strokeColor) {
        this.polygon.setStrokeColor(strokeColor);
    }

    /**
     * The join type is ignored for an existing polygon; only the options adapter records it.
     */
    @Override
    public final void setLineJoinType(AMapPara.LineJoinType joinType) {
    }

    @Override
    public final void setStrokeWidth(float strokeWidth) {
        this.polygon.setStrokeWidth(strokeWidth);
    }

    @Override
    public final void setVisible(boolean visible) {
        this.polygon.setVisible(visible);
    }
}
