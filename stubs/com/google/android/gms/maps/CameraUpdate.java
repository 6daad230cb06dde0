// Stand-in for Google Play services maps: a camera move, applied to a GoogleMap's camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, from the current one and the map's size in pixels. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds != null) {
            // the largest zoom at which the bounds fit inside the map less the padding (256 px tiles)
            double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
            double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
            double w = Math.max(width - 2 * padding, 1);
            double h = Math.max(height - 2 * padding, 1);
            double zx = Math.log(w * 360.0 / (256.0 * lngSpan)) / Math.log(2);
            double zy = Math.log(h * 180.0 / (256.0 * latSpan)) / Math.log(2);
            float z = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, Math.min(zx, zy)));
            return new CameraPosition(bounds.getCenter(), z, current.tilt, current.bearing);
        }
        LatLng t = target != null ? target : current.target;
        float z = zoom != null ? Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom)) : current.zoom;
        return new CameraPosition(t, z, current.tilt, current.bearing);
    }
}
