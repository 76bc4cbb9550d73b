// Stand-in for play-services-maps' SquareCap.
package com.google.android.gms.maps.model;

public final class SquareCap extends Cap {
}
