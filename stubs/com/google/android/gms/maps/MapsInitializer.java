// Stand-in for Google Maps' MapsInitializer (com.google.android.gms.maps).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    /** The stand-in loads no Play services code, so there is nothing to initialize. */
    public static void initialize(Context context) {
    }
}
