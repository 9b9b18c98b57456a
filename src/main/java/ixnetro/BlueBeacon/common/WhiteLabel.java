/*
 * Performs process-wide setup once when the application process starts. It initialises the
 * Facebook SDK and passes itself to AppInitializer, then hands the package name and package info
 * to AlertUtils.verifyPackage. It then sets Realm's default configuration, installs a ViewPump
 * interceptor that applies a default font through Calligraphy, and stores the application context
 * in ContextHolder. A lazily created analytics Tracker is also offered to callers through a
 * synchronized getter.
 */
package ixnetro.BlueBeacon.common;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import app.alerts.AlertUtils;

import appcontext.ContextHolder;

import startup.AppInitializer;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import ixnetro.BlueBeacon.R;

public class WhiteLabel extends Application {

    private Tracker mTracker;   // Analytics
    private Context appContext;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * trackers; the tracker is created on the first call and reused afterwards.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppInitializer.init(this);

        appContext = getApplicationContext();

        // Any exception, including the NameNotFoundException that getPackageInfo can throw, is
        // printed and startup carries on.
        try{
            AlertUtils.verifyPackage(appContext, getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Realm.init(this);
        // With deleteRealmIfMigrationNeeded, a schema change wipes the stored data instead of
        // migrating it, and allowWritesOnUiThread lets Realm write from the main thread.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .allowWritesOnUiThread(true)
                .deleteRealmIfMigrationNeeded()
                .build();

        Realm.setDefaultConfiguration(realmConfiguration);

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Lato-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        ContextHolder.init(appContext);
    }
}
