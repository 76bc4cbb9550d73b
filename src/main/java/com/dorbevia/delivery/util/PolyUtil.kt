package com.dorbevia.delivery.util

import com.google.android.gms.maps.model.LatLng

object PolyUtil {

    /**
     * Decodes an encoded polyline (the Directions API "points" format) into its points, the same
     * algorithm as TrackActivity.decodePolyline: each coordinate is a zigzag varint in 5-bit
     * chunks, each character offset by 63, chunks continuing while bit 0x20 is set; latitude and
     * longitude are deltas from the previous point, in degrees times 1E5.
     */
    @JvmStatic
    fun decodePoly(encoded: String): List<LatLng> {
        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0
        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lat += dlat
            shift = 0
            result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lng += dlng
            poly.add(LatLng(lat.toDouble() / 1E5, lng.toDouble() / 1E5))
        }
        return poly
    }
}
