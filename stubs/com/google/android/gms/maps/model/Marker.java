// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker drawn as an icon
// view by the MapView stand-in.
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public final class Marker {

    private final ImageView view;
    private final LatLng position;
    private final String title;
    private Object tag;

    /**
     * This constructor is public and takes the icon view; in Google Maps a marker comes only from
     * GoogleMap.addMarker.
     */
    public Marker(ImageView view, MarkerOptions options) {
        this.view = view;
        this.position = options.position;
        this.title = options.title;
        view.setContentDescription(title);
        if (options.icon != null) setIcon(options.icon);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        view.setImageResource(icon.resourceId);
    }
}
