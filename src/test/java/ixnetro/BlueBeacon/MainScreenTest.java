/*
 * Robolectric tests of the main activity's drawer, its contact and website rows, deep links, back
 * and home handling, and GPS updates. Most tests launch through AppHarness with the location
 * permission granted and a GPS fix, then tap drawer rows by position. Closing or opening the
 * drawer animates, so settle draws frames before its state is checked. The deep-link code and the
 * position live in static fields on MainActivity, so they carry over between activity instances,
 * and the code is cleared after each test.
 */
package ixnetro.BlueBeacon;

import static ixnetro.BlueBeacon.AppHarness.idle;
import static ixnetro.BlueBeacon.AppHarness.tapDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import contact.ContactFragment;
import ixnetro.BlueBeacon.view.main.MainActivity;

/** The drawer, contact, the website link, the deep link, back, location. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void noDeepLink() {
        // A leftover code from the deep-link test could change how the drawer is set up in later
        // launches, which expect it locked open.
        MainActivity.locationCode = "";
    }

    private static DrawerLayout drawer(Activity activity) {
        return activity.findViewById(R.id.drawerlayout);
    }

    private static boolean lockedOpen(Activity activity) {
        return drawer(activity).getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_OPEN;
    }

    /** Draws frames, as the screen does, until the drawer's slide is over. */
    private static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The window is drawn onto an off-screen bitmap of its own size, so the views run the same
        // draw pass as on screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each advance about one second of animation time, with a draw after
        // each step so the drawer's slide moves forward.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    @Test
    public void startShowsTheDrawerLockedOpenWithItsRows() throws Exception {
        MainActivity activity = AppHarness.launch(AppHarness.FIX_LAT, AppHarness.FIX_LNG);
        assertTrue(drawer(activity).isDrawerOpen(Gravity.START));
        assertTrue(lockedOpen(activity));
        assertNotNull(activity.toolbar.getNavigationIcon());
        ListView rows = activity.findViewById(R.id.drawer_list);
        // There are six adapter rows: the header at 0, four labels at 1 to 4, and the footer at 5.
        assertEquals(6, rows.getAdapter().getCount());
        // The drawer data gives each label a leading and a trailing space, and the comparison
        // includes them.
        String[] labels = {" Nearest Locations ", " Search Locations ", " CONTACT ACME WASH ", " Visit Acmewash.example "};
        for (int i = 1; i <= 4; i++) {
            assertEquals(labels[i - 1], ((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString());
        }
        // The header and footer use their own layouts, so neither is a TextView.
        assertFalse(rows.getAdapter().getView(0, null, rows) instanceof TextView);
        assertFalse(rows.getAdapter().getView(5, null, rows) instanceof TextView);
    }

    @Test
    public void contactRowShowsTheContactScreen() throws Exception {
        MainActivity activity = AppHarness.launch(AppHarness.FIX_LAT, AppHarness.FIX_LNG);
        // Row 3 is the contact entry; tapping it replaces the body fragment and sets the title.
        tapDrawerRow(activity, 3);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.app_body_fragment_container)
                instanceof ContactFragment);
        assertEquals("CONTACT", activity.titleView.getText().toString());
        // The drawer closes with an animation, so frames must run before the test can check that
        // it is shut.
        settle(activity);
        assertFalse(drawer(activity).isDrawerOpen(Gravity.START));
    }

    @Test
    public void websiteRowSendsTheEventAndOpensTheSite() throws Exception {
        MainActivity activity = AppHarness.launch(AppHarness.FIX_LAT, AppHarness.FIX_LNG);
        tapDrawerRow(activity, 4);
        // Robolectric's ShadowLog captures log output, so the tracking event can be found under
        // the Tracker tag.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log ->
                log.msg.contains("category=Event, action=Link Click, label=Visit Site")));
        // getNextStartedActivity returns the intent the activity tried to start, without launching
        // anything.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://acmewash.example/", browser.getDataString());
    }

    /** The link resolves through the manifest's filter, as the system does. */
    private static Activity openLink(String link) throws Exception {
        // The BROWSABLE category is needed for the manifest's link filter to match, as it would be
        // when a link is opened from a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        String target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void aDeepLinkWithFiveDigitsOpensTheMainScreenUnlocked() throws Exception {
        // A three-digit code starts no activity and leaves locationCode empty.
        Activity other = openLink("sampleradio://r/123");
        assertNull(shadowOf(other).getNextStartedActivity());
        assertEquals("", MainActivity.locationCode);

        // A five-digit code is stored, and the link activity then starts MainActivity and finishes
        // itself.
        Activity link = openLink("sampleradio://r/12345");
        assertEquals("12345", MainActivity.locationCode);
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(link.isFinishing());
        // The main activity is built from the forwarded intent, the same way the system would
        // launch it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A launch that follows a deep link does not lock the drawer open.
        assertFalse(lockedOpen(main));
    }

    @Test
    public void backAtTheRootOpensAndLocksTheDrawerThenLeaves() throws Exception {
        MainActivity activity = AppHarness.launch(AppHarness.FIX_LAT, AppHarness.FIX_LNG);
        tapDrawerRow(activity, 3);
        settle(activity);
        // After the contact row is tapped, the screen is no longer the root and the drawer is
        // unlocked.
        assertFalse(lockedOpen(activity));
        // The first back press at the root reopens and locks the drawer instead of leaving the
        // activity.
        activity.onBackPressed();
        settle(activity);
        assertTrue(drawer(activity).isDrawerOpen(Gravity.START));
        assertTrue(lockedOpen(activity));
        assertFalse(activity.isFinishing());
        // With the drawer locked open at the root, the toolbar's home item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLastFixAndEachUpdateReachTheMainScreenWhileItIsShown() throws Exception {
        // start returns the controller rather than the activity, so the test can pause and resume
        // it.
        ActivityController<? extends MainActivity> main = AppHarness.start(38.5, -95.25);
        // The last known fix set before launch must already be in the static fields once setup is
        // over.
        assertEquals(38.5, MainActivity.latitude, 0);
        assertEquals(-95.25, MainActivity.longitude, 0);
        moveTo(37.25, -97.5);
        assertEquals(37.25, MainActivity.latitude, 0);
        assertEquals(-97.5, MainActivity.longitude, 0);

        // While the activity is paused, updates do not reach the fields, so latitude stays at
        // 37.25.
        main.pause();
        moveTo(36.0, -96.0);
        assertEquals(37.25, MainActivity.latitude, 0);
        // After resume, updates reach the fields again, so the next move is seen.
        main.resume();
        moveTo(35.5, -97.5);
        assertEquals(35.5, MainActivity.latitude, 0);
    }

    /**
     * simulateLocation delivers the update to the listeners registered with the location manager,
     * and idling runs any work they post to the main looper.
     */
    private static void moveTo(double latitude, double longitude) {
        Location update = new Location(LocationManager.GPS_PROVIDER);
        update.setLatitude(latitude);
        update.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(update);
        idle();
    }
}
