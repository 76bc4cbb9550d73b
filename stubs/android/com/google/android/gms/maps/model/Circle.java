// Stand-in for play-services-maps' Circle: a circle on a stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {

    public final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
