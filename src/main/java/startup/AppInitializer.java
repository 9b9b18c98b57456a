package startup;

import android.app.Application;

import app.alerts.CsvDownloadTask;
import ixnetro.BlueBeacon.R;

/**
 * Start-up work: loads the locations CSV into Realm.
 */
public final class AppInitializer {

    public static void init(Application application) {
        new CsvDownloadTask(application).execute(application.getString(R.string.locations_csv_url));
    }
}
