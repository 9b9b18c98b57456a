// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps).
package com.google.android.gms.maps;

public class UiSettings {

    /** The stand-in draws no zoom buttons; its camera follows the app's camera updates alone. */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
