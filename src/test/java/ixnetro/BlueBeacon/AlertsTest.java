/*
 * Robolectric tests of the service alerts shown when the location list opens. Each test may serve
 * an alerts file on the stub site, waits for the six start-up locations, launches at the fixed
 * position and taps drawer row 1 to open the list, which triggers the fetch. The tests then count
 * the dialogs shown. Alert times are written relative to the current clock, so only alerts whose
 * window spans now should appear. The @After step deletes the file, so a test that serves none
 * sees a failed request.
 */
package ixnetro.BlueBeacon;

import static ixnetro.BlueBeacon.AppHarness.tapDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import ixnetro.BlueBeacon.view.main.MainActivity;

/** Service alerts fetched when the list opens, at most once an hour. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    @BeforeClass
    public static void site() throws Exception {
        AppHarness.serve("locations.csv", AppHarness.CSV);
    }

    @After
    public void noAlerts() {
        new File(AppHarness.SITE, "alerts.json").delete();
    }

    /**
     * Start and end are Unix seconds offset by whole hours; for example (-1, 1) runs from one hour
     * before now to one hour after.
     */
    private static String alert(String title, long startHoursFromNow, long endHoursFromNow) {
        long now = System.currentTimeMillis() / 1000;
        return "{\"title\":\"" + title + "\",\"body\":\"About " + title + "\",\"startDate\":"
                + (now + startHoursFromNow * 3600) + ",\"endDate\":" + (now + endHoursFromNow * 3600) + "}";
    }

    private static MainActivity openList() throws Exception {
        AppHarness.waitForLocations(6);
        MainActivity activity = AppHarness.launch(AppHarness.FIX_LAT, AppHarness.FIX_LNG);
        tapDrawerRow(activity, 1);
        return activity;
    }

    /** Gives a fetch time to answer; a fetch that shows nothing leaves nothing else to wait for. */
    private static void waitAWhile() throws InterruptedException {
        // A fixed 1.5-second window during which waitFor keeps idling the main looper, so any late
        // response still gets the chance to show a dialog.
        long end = System.currentTimeMillis() + 1500;
        AppHarness.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void eachCurrentAlertShowsItsDialogAndOnlyOnceAnHour() throws Exception {
        // Of the four alerts, only "Now" and "Also now" span the present, so exactly two dialogs
        // are expected, shown in file order.
        AppHarness.serve("alerts.json", "{\"alerts\":[" + alert("Past", -48, -24) + "," + alert("Now", -1, 1)
                + "," + alert("Later", 24, 48) + "," + alert("Also now", -2, 2) + "]}");
        MainActivity activity = openList();
        AppHarness.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        // Waiting again after two dialogs appear confirms that no third one follows.
        waitAWhile();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Dialogs are listed in the order they were shown, so the first is "Now" and the latest is
        // "Also now".
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Now", shadowOf(dialog).getTitle().toString());
        assertEquals("About Now", shadowOf(dialog).getMessage().toString());
        assertEquals("Also now", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertFalse(dialog.isShowing());

        // Reopening the list within the hour must not show the alerts again, so the count stays at
        // two.
        tapDrawerRow(activity, 1);
        waitAWhile();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aBodyThatIsNotJsonShowsNothing() throws Exception {
        AppHarness.serve("alerts.json", "service notice: all open");
        MainActivity activity = openList();
        waitAWhile();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedRequestShowsNothing() throws Exception {
        // This test serves no alerts file, so the request fails; no dialog may appear and the
        // activity must stay open.
        MainActivity activity = openList();
        waitAWhile();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
