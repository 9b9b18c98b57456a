// Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Locale;

public final class CameraUpdateFactory {

    /** Zoom 0 shows the whole width of the world, 360 degrees; each level halves it. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Here the zoom alone sets the span, while on Google Maps the span also depends on the
        // view's size.
        double half = 180 / Math.pow(2, zoom);
        LatLngBounds area = new LatLngBounds(new LatLng(latLng.latitude - half / 2, latLng.longitude - half),
                new LatLng(latLng.latitude + half / 2, latLng.longitude + half));
        return new CameraUpdate(area, 0,
                String.format(Locale.US, "%.4f, %.4f, zoom %.0f", latLng.latitude, latLng.longitude, zoom));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding, String.format(Locale.US, "%.4f, %.4f to %.4f, %.4f",
                bounds.southwest.latitude, bounds.southwest.longitude,
                bounds.northeast.latitude, bounds.northeast.longitude));
    }
}
