/*
 * Declares one setter per marker property, each taking plain values such as an alpha, an anchor
 * pair, an AMap LatLng position or a BitmapDescriptor icon; implementers decide how each is
 * applied.
 */
package vf;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;

/** Sink of the marker properties read from Dart's marker options. */
public interface h_2 {
    void b(float alpha);

    void c(float anchorU, float anchorV);

    void h(boolean enabled);

    void i(float zIndex);

    void j(BitmapDescriptor descriptor);

    void k(boolean enabled);

    void l(boolean draggable);

    void m(boolean flat);

    void o(String title);

    void p(LatLng position);

    void r(float angle);

    void s(String snippet);

    void setVisible(boolean visible);
}
