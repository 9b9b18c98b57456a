/*
 * Drives the map screen under Robolectric. Each test has the same CSV served, waits for six
 * locations and launches MainActivity at a fixed position. It then opens drawer row 1 and toggles
 * from the list to the map. The helpers read the map view's children directly: ImageViews are the
 * markers, found by content description, and TextViews are the camera line and the info window
 * that GoogleMap adds. Marker icons are told apart by the drawable resource id that Robolectric's
 * shadow records.
 */
package ixnetro.BlueBeacon;

import static ixnetro.BlueBeacon.AppHarness.idle;
import static ixnetro.BlueBeacon.AppHarness.tapDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.location.view.LocationDetailFragment;
import app.location.view.LocationListFragment;
import ixnetro.BlueBeacon.view.main.MainActivity;

/** The map view, reached from the list through MainActivity, with the Google Maps stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private MainActivity activity;

    @BeforeClass
    public static void site() throws Exception {
        // Runs once for the class, ahead of every @Before, so the CSV is in place before any test
        // waits on the load.
        AppHarness.serve("locations.csv", AppHarness.CSV);
    }

    @Before
    public void openMap() throws Exception {
        AppHarness.waitForLocations(6);
        activity = AppHarness.launch(AppHarness.FIX_LAT, AppHarness.FIX_LNG);
        // Row 1 shows the list. The same toggle button flips to the map here and flips back to the
        // list at the end of the first test.
        tapDrawerRow(activity, 1);
        tap(R.id.location_toggle_view_button);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets any work the click posted run before the next lookup or
        // assertion.
        idle();
    }

    private ViewGroup map() {
        return activity.findViewById(R.id.location_map_view);
    }

    private ImageView marker(String title) {
        // Content descriptions carry the marker titles. The first match wins, and a missing title
        // fails the test with an AssertionError instead of returning null.
        for (ImageView marker : markers()) if (title.contentEquals(marker.getContentDescription())) return marker;
        throw new AssertionError("no marker " + title);
    }

    private List<ImageView> markers() {
        List<ImageView> markers = new ArrayList<>();
        for (int i = 0; i < map().getChildCount(); i++) {
            if (map().getChildAt(i) instanceof ImageView) markers.add((ImageView) map().getChildAt(i));
        }
        return markers;
    }

    /** The map's two text views: the camera line, then the info window. */
    private TextView mapText(int index) {
        List<TextView> texts = new ArrayList<>();
        for (int i = 0; i < map().getChildCount(); i++) {
            if (map().getChildAt(i) instanceof TextView) texts.add((TextView) map().getChildAt(i));
        }
        // Markers are added after both text views, so indexes 0 and 1 stay fixed while markers
        // come and go.
        return texts.get(index);
    }

    private static int icon(ImageView marker) {
        return shadowOf(marker.getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.app_body_fragment_container);
    }

    @Test
    public void showsOneMarkerPerResultAndFitsTheCamera() {
        assertNotNull(shown().getArguments());
        assertEquals(6, markers().size());
        assertEquals(R.drawable.map_marker, icon(marker("Tulsa")));
        // With several results the camera comes from newLatLngBounds, printed south-west corner
        // first, then north-east.
        assertEquals("32.7767, -97.3301 to 39.1100, -94.5133", mapText(0).getText().toString());

        tap(R.id.map_filter_button_down);
        Spinner state = activity.findViewById(R.id.stateSpinner);
        state.setSelection(4); // TX
        idle();
        // Tapping button_panel_reset applies the chosen state, as the single remaining marker
        // shows.
        tap(R.id.button_panel_reset);
        assertEquals(1, markers().size());
        assertEquals("Dallas Yard", markers().get(0).getContentDescription().toString());
        // With one result the camera comes from newLatLngZoom instead. At zoom 14 its half width
        // is 180 / 2^14, about 0.011 degrees.
        assertEquals("32.7767, -96.7970, zoom 14", mapText(0).getText().toString());

        tap(R.id.location_toggle_view_button);
        assertTrue(shown() instanceof LocationListFragment);
        assertNotNull(shown().getArguments());
    }

    @Test
    public void tappingAMarkerHighlightsItAndFillsThePanel() {
        marker("Tulsa").performClick();
        marker("Kansas City North").performClick();
        idle();
        // Only the last tapped marker keeps the selected icon, so Tulsa's icon reverts when Kansas
        // City North is tapped.
        assertEquals(R.drawable.map_marker, icon(marker("Tulsa")));
        assertEquals(R.drawable.map_marker_selected, icon(marker("Kansas City North")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location_map_detail_layout).getVisibility());
        assertEquals("Kansas City North", text(R.id.location_map_detail_name));
        // The address view carries the highways, joined with commas.
        assertEquals("I-35, I-29", text(R.id.location_map_detail_address));
        assertEquals("816-555-0101, 816-555-0111", text(R.id.location_detail_phone));
        assertEquals("0.7", text(R.id.location_detail_rating));
        assertEquals("AlumAlive® Polish, CAT Scale, Undercarriage", text(R.id.location_map_detail_services));

        // A click on the map view itself closes the panel and gives the marker back its plain
        // icon.
        map().performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.location_map_detail_layout).getVisibility());
        assertEquals(R.drawable.map_marker, icon(marker("Kansas City North")));
    }

    @Test
    public void thePanelAndTheInfoWindowOpenTheDetail() {
        marker("Joplin").performClick();
        idle();
        // Index 1 is the info window, which shows the tapped marker's title; clicking it opens the
        // detail screen.
        TextView infoWindow = mapText(1);
        assertEquals("Joplin", infoWindow.getText().toString());
        infoWindow.performClick();
        idle();
        assertTrue(shown() instanceof LocationDetailFragment);
        assertEquals("Joplin", text(R.id.location_detail_title));

        activity.onBackPressed();
        idle();
        marker("Wichita * Park City").performClick();
        // The detail panel is itself clickable and opens the same detail screen as the info
        // window.
        tap(R.id.location_map_detail_layout);
        assertEquals("Wichita * Park City", text(R.id.location_detail_title));
    }
}
