/*
 * A common set of polyline styling setters, implemented by PolylineAdapter for a line already
 * drawn and by PolylineOptionsBuilder for options not yet used, so one styling routine can target
 * either.
 */
package app.polyline;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Every setter returns void, so calls cannot be chained, and each one is applied on its own.
 */
public interface PolylineProperties {

    void setDottedLine(boolean isDottedLine);

    void setDottedLineType(int dottedLineType);

    void setGeodesic(boolean isGeodesic);

    void setGradient(boolean isGradient);

    void setPoints(@NonNull ArrayList<LatLng> points);

    void setWidth(float width);

    void setColor(int color);

    void setVisible(boolean visible);

    void setTransparency(float transparency);

    void setLineCapType(@NonNull PolylineOptions.LineCapType lineCap);

    void setLineJoinType(@NonNull PolylineOptions.LineJoinType lineJoinType);

    void setCustomTexture(@NonNull BitmapDescriptor textureBitmap);

    void setCustomTextureList(@NonNull ArrayList<BitmapDescriptor> textureBitmapList);

    void setColorValues(@NonNull List<Integer> colorValues);
}
