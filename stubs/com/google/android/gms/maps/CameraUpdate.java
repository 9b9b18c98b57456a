// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps): the area a camera move shows.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLngBounds area;
    final int padding;
    final String description;

    CameraUpdate(LatLngBounds area, int padding, String description) {
        this.area = area;
        this.padding = padding;
        this.description = description;
    }
}
