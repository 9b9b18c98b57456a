package ixnetro.BlueBeacon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.alerts.AlertUtils;
import ixnetro.BlueBeacon.view.main.MainActivity;
import stubsite.StubSite;

/**
 * The app's start, doing the host's part: starts the stub site on a folder (-Dsite, default
 * stubs/site), lets Robolectric create the application and launch the manifest's launcher activity
 * with the location permission granted and a GPS fix (-Dfix=lat,lng), and prints what the screen
 * shows, service alerts included. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static File site;

    @BeforeClass
    public static void startSite() throws Exception {
        site = new File(System.getProperty("site", "stubs/site"));
        StubSite.start(site);
    }

    @Test
    public void start() throws Exception {
        int rows = AlertUtils.readCsvRows(new File(site, "locations.csv")).size();
        AppHarness.waitForLocations(rows);
        String[] fix = System.getProperty("fix", AppHarness.FIX_LAT + "," + AppHarness.FIX_LNG).split(",");
        MainActivity activity = AppHarness.launch(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));

        DrawerLayout drawer = activity.findViewById(R.id.drawerlayout);
        System.out.println("Locations loaded: " + AppHarness.stored().size() + " of " + rows + " rows in " + site);
        System.out.println("Toolbar: " + activity.toolbar.getTitle());
        System.out.println("Drawer open: " + drawer.isDrawerOpen(Gravity.START) + ", locked: "
                + (drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_OPEN));
        ListView menu = activity.findViewById(R.id.drawer_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (row instanceof TextView) System.out.println("  drawer row: " + ((TextView) row).getText());
        }

        AppHarness.tapDrawerRow(activity, 1);
        System.out.println("After \"Nearest Locations\", from " + fix[0] + "," + fix[1] + ": " + activity.titleView.getText());
        ListView list = activity.findViewById(R.id.location_list_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.location_row_title) + " | " + text(row, R.id.location_row_distance)
                    + " | " + text(row, R.id.location_row_city_state));
        }

        // opening the list fetches the service alerts; each current one shows a dialog
        long end = System.currentTimeMillis() + 3000;
        AppHarness.waitFor(() -> System.currentTimeMillis() > end);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Alert dialog: " + shadowOf((AlertDialog) dialog).getTitle() + ": "
                    + shadowOf((AlertDialog) dialog).getMessage());
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
