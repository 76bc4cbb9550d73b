// Stand-in for play-services-maps' JointType: how a polyline's segments are joined.
package com.google.android.gms.maps.model;

public final class JointType {

    public static final int ROUND = 2;

    private JointType() {
    }
}
