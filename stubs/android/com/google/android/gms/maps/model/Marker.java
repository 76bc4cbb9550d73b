// Stand-in for play-services-maps' Marker: a marker on a stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    public final MarkerOptions options;
    private final List<Marker> mapMarkers;

    /** mapMarkers is the owning GoogleMap's list, which remove() takes this marker out of. */
    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        this.mapMarkers = mapMarkers;
        this.options = options;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
