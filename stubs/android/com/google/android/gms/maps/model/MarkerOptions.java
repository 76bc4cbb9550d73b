// Stand-in for play-services-maps' MarkerOptions: the values are kept in plain fields.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public LatLng position;
    public String title;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
