/*
 * Stores the application context taken from whatever context init receives, in a static field.
 */
package appcontext;

import android.content.Context;

/**
 * Holds the application context.
 */
public final class ContextHolder {

    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }
}
