// Stand-in for Google Maps' MapView (com.google.android.gms.maps): the real one draws tiles through
// Google Play services, which cannot run here. A plain view that places each marker as a tappable
// icon by its position in the camera's area and writes the camera on a line of text.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map;
    private float tapX, tapY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE3EDD5);
        map = new GoogleMap(this);
        setOnClickListener(v -> map.tapMap(tapX, tapY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        tapX = event.getX();
        tapY = event.getY();
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.placeMarkers();
    }

    /** The map is handed over on the main thread once the work under way there is done. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    // This map keeps no tiles, so the lifecycle calls have nothing to save, load or free.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }
}
