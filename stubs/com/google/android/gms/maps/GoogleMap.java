// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): keeps the markers, the camera
// and the listeners of a MapView stand-in, and answers taps on a marker, its info window and the map.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap {

    private final MapView view;
    private final Map<Marker, ImageView> markers = new LinkedHashMap<>();
    private final TextView camera;
    private final TextView infoWindow;
    private final UiSettings uiSettings = new UiSettings();
    private LatLngBounds area = new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 180));
    private int padding;
    private Marker infoWindowMarker;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;

    GoogleMap(MapView view) {
        this.view = view;
        camera = new TextView(view.getContext());
        camera.setTextColor(Color.BLACK);
        view.addView(camera, wrapContent());
        infoWindow = new TextView(view.getContext());
        infoWindow.setBackgroundColor(Color.WHITE);
        infoWindow.setTextColor(Color.BLACK);
        infoWindow.setPadding(12, 8, 12, 8);
        infoWindow.setVisibility(View.GONE);
        infoWindow.setOnClickListener(v -> {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        });
        view.addView(infoWindow, wrapContent());
    }

    private static FrameLayout.LayoutParams wrapContent() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public Marker addMarker(MarkerOptions options) {
        // Each marker becomes a child view here, unlike Google Maps, which draws markers on its
        // map surface instead of adding views.
        ImageView icon = new ImageView(view.getContext());
        Marker marker = new Marker(icon, options);
        icon.setOnClickListener(v -> tapMarker(marker));
        int size = Math.round(32 * view.getResources().getDisplayMetrics().density);
        view.addView(icon, new FrameLayout.LayoutParams(size, size));
        markers.put(marker, icon);
        placeMarkers();
        return marker;
    }

    public void clear() {
        markers.values().forEach(view::removeView);
        markers.clear();
        infoWindow.setVisibility(View.GONE);
    }

    public void moveCamera(CameraUpdate update) {
        // The stub shows exactly this area stretched to the view. Google Maps keeps the aspect
        // ratio and shows at least the bounds.
        area = update.area;
        padding = update.padding;
        camera.setText(update.description);
        placeMarkers();
    }

    /** Nothing is drawn between frames here, so the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The stand-in has no location source, so there is no location dot to show. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** A listener that returns false leaves the default: the marker's info window opens. */
    private void tapMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        // This stub only opens the info window, whereas the default on Google Maps also moves the
        // camera to the tapped marker.
        infoWindowMarker = marker;
        infoWindow.setText(marker.getTitle());
        infoWindow.setVisibility(View.VISIBLE);
        placeMarkers();
    }

    void tapMap(float x, float y) {
        infoWindow.setVisibility(View.GONE);
        if (mapClickListener == null) return;
        double west = area.southwest.longitude, east = area.northeast.longitude;
        double south = area.southwest.latitude, north = area.northeast.latitude;
        mapClickListener.onMapClick(new LatLng(north - (north - south) * fraction(y, view.getHeight()),
                west + (east - west) * fraction(x, view.getWidth())));
    }

    private float fraction(float pixel, int size) {
        return size > 2 * padding ? (pixel - padding) / (size - 2 * padding) : 0.5f;
    }

    /** Linear in latitude and longitude across the camera's area, inside the camera's padding. */
    void placeMarkers() {
        for (Map.Entry<Marker, ImageView> entry : markers.entrySet()) {
            LatLng p = entry.getKey().getPosition();
            ImageView icon = entry.getValue();
            icon.setX(position(p.longitude, area.southwest.longitude, area.northeast.longitude, view.getWidth())
                    - icon.getLayoutParams().width / 2f);
            // Google Maps projects latitude with Mercator, so away from the centre a marker lands
            // elsewhere there than here.
            icon.setY(position(area.northeast.latitude - p.latitude, 0,
                    area.northeast.latitude - area.southwest.latitude, view.getHeight())
                    - icon.getLayoutParams().height);
        }
        if (infoWindowMarker != null && markers.containsKey(infoWindowMarker)) {
            ImageView icon = markers.get(infoWindowMarker);
            infoWindow.setX(icon.getX());
            infoWindow.setY(icon.getY() - infoWindow.getHeight());
        }
    }

    private float position(double value, double from, double to, int size) {
        double share = to > from ? (value - from) / (to - from) : 0.5;
        return (float) (padding + share * Math.max(0, size - 2 * padding));
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
