// Stand-in for the Facebook SDK (com.facebook): a sign-in service that cannot be reached here.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
        Log.i("FacebookSdk", "stand-in initialized for " + applicationContext.getPackageName());
    }
}
