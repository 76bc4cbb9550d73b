// Stand-in for play-services-maps' PolylineOptions: the values are kept in plain fields.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    public final List<LatLng> points = new ArrayList<>();
    /**
     * Unset fields stay 0 or null here, while the library defaults to width 10, black and butt
     * caps.
     */
    public float width;
    public int color;
    public Cap startCap;
    public Cap endCap;
    public int jointType;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions startCap(Cap startCap) {
        this.startCap = startCap;
        return this;
    }

    public PolylineOptions endCap(Cap endCap) {
        this.endCap = endCap;
        return this;
    }

    public PolylineOptions jointType(int jointType) {
        this.jointType = jointType;
        return this;
    }
}
