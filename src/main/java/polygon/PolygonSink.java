/*
 * A common set of polygon style setters, letting the same code style either an existing polygon or
 * the options for a new one.
 */
package polygon;

import com.amap.api.maps.model.AMapPara;

import java.util.ArrayList;

public interface PolygonSink {

    void setPoints(ArrayList points);

    void setFillColor(int fillColor);

    void setStrokeColor(int strokeColor);

    void setLineJoinType(AMapPara.LineJoinType joinType);

    void setStrokeWidth(float strokeWidth);

    void setVisible(boolean visible);
}
