// Stand-in for play-services-maps' Polyline: a line on a stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Polyline {

    public final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
