/*
 * Exercises the list screen from a freshly launched MainActivity in each test. Drawer row 1 lists
 * every location, and row 2 opens the search with the filter panel showing. Filters are set
 * through spinners and switches, applied with button_panel_reset and dropped with
 * button_panel_filter_button. listedIds reads the ListView's adapter, so results are checked as
 * location ids in adapter order. Detail screens are opened by building the row view for an id and
 * clicking it, and started intents are read back from Robolectric's shadow activity.
 */
package ixnetro.BlueBeacon;

import static ixnetro.BlueBeacon.AppHarness.idle;
import static ixnetro.BlueBeacon.AppHarness.tapDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.about.WashLocation;
import ixnetro.BlueBeacon.view.main.MainActivity;

/** The list, the filter panel and the detail screen, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class NearestAndSearchTest {

    private MainActivity activity;

    @BeforeClass
    public static void site() throws Exception {
        AppHarness.serve("locations.csv", AppHarness.CSV);
    }

    @Before
    public void start() throws Exception {
        AppHarness.waitForLocations(6);
        activity = AppHarness.launch(AppHarness.FIX_LAT, AppHarness.FIX_LNG);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private List<String> listedIds() {
        Adapter adapter = ((ListView) view(R.id.location_list_listview)).getAdapter();
        List<String> ids = new ArrayList<>();
        // Each adapter item is a WashLocation, so results compare as ids in the adapter's order,
        // which is the order on screen.
        for (int i = 0; i < adapter.getCount(); i++) ids.add(((WashLocation) adapter.getItem(i)).getId());
        return ids;
    }

    private static List<Object> options(Spinner spinner) {
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) options.add(spinner.getItemAtPosition(i));
        // Options are read as the adapter holds them, so the lists asserted below show ALL first
        // and the rest in sorted order.
        return options;
    }

    private void choose(int spinnerId, String value) {
        Spinner spinner = (Spinner) view(spinnerId);
        // indexOf gives -1 for a value the spinner does not currently offer. The choices shrink as
        // other spinners are set, so pass a value that is valid at that moment.
        spinner.setSelection(options(spinner).indexOf(value));
        idle();
    }

    private void tap(int id) {
        view(id).performClick();
        idle();
    }

    private View openDetail(String id) {
        ListView list = (ListView) view(R.id.location_list_listview);
        int position = listedIds().indexOf(id);
        // Clicks a freshly built row view, so the detail opens through the row's own click
        // handling rather than through a ListView item click.
        list.getAdapter().getView(position, null, list).performClick();
        idle();
        return view(R.id.location_detail_title);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void nearestResetsTheFiltersAndListsEveryLocationNearestFirst() {
        tapDrawerRow(activity, 2);
        choose(R.id.stateSpinner, "MO");
        ((android.widget.Switch) view(R.id.hopperSwitch)).setChecked(true);
        ((android.widget.Switch) view(R.id.alumAliveSwitch)).setChecked(true);
        // Tapping button_panel_reset saves and applies the panel's choices. MO together with
        // hopper or AlumAlive leaves ids 1 and 3.
        tap(R.id.button_panel_reset);
        assertEquals(Arrays.asList("1", "3"), listedIds());

        tapDrawerRow(activity, 1);
        // Row 1 drops those filters and lists all six, nearest first from the launch position.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), listedIds());
        ListView list = (ListView) view(R.id.location_list_listview);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Lawrence", ((TextView) row.findViewById(R.id.location_row_title)).getText().toString());
        // Distances show one decimal, in miles.
        assertEquals("36.4 mi", ((TextView) row.findViewById(R.id.location_row_distance)).getText().toString());
        assertEquals("Lawrence, KS", ((TextView) row.findViewById(R.id.location_row_city_state)).getText().toString());
        assertEquals(View.GONE, view(R.id.location_list_empty).getVisibility());
    }

    @Test
    public void searchOpensWithTheFilterPanelOpen() {
        tapDrawerRow(activity, 2);
        assertEquals(View.VISIBLE, view(R.id.location_list_filter_layout).getVisibility());
        // While the panel is open, the list and the activity's toolbar are hidden.
        // button_panel_filter_button closes the panel and brings both back.
        assertEquals(View.GONE, view(R.id.location_list_main_layout).getVisibility());
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        tap(R.id.button_panel_filter_button);
        assertEquals(View.GONE, view(R.id.location_list_filter_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.location_list_main_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        tap(R.id.map_filter_button_down);
        assertEquals(View.VISIBLE, view(R.id.location_list_filter_layout).getVisibility());
    }

    @Test
    public void aStateNarrowsTheOtherChoicesAndSavingFiltersTheList() {
        tapDrawerRow(activity, 2);
        assertEquals(Arrays.asList("ALL", "KS", "MO", "OK", "TX"), options((Spinner) view(R.id.stateSpinner)));
        choose(R.id.stateSpinner, "MO");
        // Choosing MO cuts the city, highway and plaza choices to those of MO locations. Kansas
        // City North's I-35 and I-29 plus the I-44 entry give the three highways.
        assertEquals(Arrays.asList("ALL", "Joplin", "Kansas City North"), options((Spinner) view(R.id.citySpinner)));
        assertEquals(Arrays.asList("ALL", "I-29", "I-35", "I-44"), options((Spinner) view(R.id.highwaySpinner)));
        assertEquals(Arrays.asList("ALL", "Flying Star", "Petro", "Pilot"), options((Spinner) view(R.id.plazaSpinner)));
        choose(R.id.highwaySpinner, "I-44");
        // The highway narrows the plazas the same way, leaving the one plaza on I-44.
        assertEquals(Arrays.asList("ALL", "Flying Star"), options((Spinner) view(R.id.plazaSpinner)));
        // Setting the highway back to ALL means only the state applies when saving.
        choose(R.id.highwaySpinner, "ALL");

        tap(R.id.button_panel_reset);
        assertEquals(View.GONE, view(R.id.location_list_filter_layout).getVisibility());
        assertEquals(Arrays.asList("1", "3"), listedIds());

        // cancel drops what was chosen since the last save, on the list and in the panel
        tap(R.id.map_filter_button_down);
        choose(R.id.stateSpinner, "KS");
        tap(R.id.button_panel_filter_button);
        // Cancelling leaves the saved MO result in place, and reopening the panel shows MO again
        // rather than the unsaved KS.
        assertEquals(Arrays.asList("1", "3"), listedIds());
        tap(R.id.map_filter_button_down);
        assertEquals("MO", ((Spinner) view(R.id.stateSpinner)).getSelectedItem());
    }

    @Test
    public void eachPartOfASpacedEntryFindsItsLocation() {
        tapDrawerRow(activity, 2);
        choose(R.id.citySpinner, "Park City");
        tap(R.id.button_panel_reset);
        // Park City is offered as a choice of its own and finds location 4, whose title reads
        // Wichita * Park City.
        assertEquals(Arrays.asList("4"), listedIds());

        tap(R.id.map_filter_button_down);
        choose(R.id.citySpinner, "ALL");
        choose(R.id.highwaySpinner, "I-35");
        tap(R.id.button_panel_reset);
        // With the city back to ALL, I-35 finds both 1 and 4.
        assertEquals(Arrays.asList("1", "4"), listedIds());
    }

    @Test
    public void serviceSwitchesKeepLocationsWithAnyChosenService() {
        tapDrawerRow(activity, 2);
        ((android.widget.Switch) view(R.id.scaleSwitch)).setChecked(true);
        ((android.widget.Switch) view(R.id.hopperSwitch)).setChecked(true);
        tap(R.id.button_panel_reset);
        // Service switches combine with OR: a location with either a scale or a hopper is kept.
        assertEquals(Arrays.asList("1", "3", "5"), listedIds());

        tap(R.id.map_filter_button_down);
        choose(R.id.stateSpinner, "TX");
        tap(R.id.button_panel_reset);
        // Dallas Yard is in TX, yet nothing is listed, so the state and the services combine with
        // AND; the empty view then shows.
        assertEquals(Arrays.asList(), listedIds());
        assertEquals(View.VISIBLE, view(R.id.location_list_empty).getVisibility());
    }

    @Test
    public void aRowOpensItsDetailWithCallAndDirections() {
        tapDrawerRow(activity, 1);
        openDetail("1");
        assertEquals("Kansas City North", text(R.id.location_detail_title));
        assertEquals("1 River Rd", text(R.id.location_detail_address));
        assertEquals("Kansas City, MO 64116", text(R.id.location_detail_city_state_zip));
        assertEquals("0.7", text(R.id.location_detail_rating));
        android.view.ViewGroup services = (android.view.ViewGroup) view(R.id.event_detail_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < services.getChildCount(); i++) {
            rows.add(((TextView) services.getChildAt(i).findViewById(R.id.event_detail_row_title)).getText().toString());
        }
        assertEquals(Arrays.asList("AlumAlive® Polish", "CAT Scale", "Undercarriage"), rows);
        // The first service row hides its top border and the second shows it.
        assertEquals(View.GONE, services.getChildAt(0).findViewById(R.id.top_border).getVisibility());
        assertEquals(View.VISIBLE, services.getChildAt(1).findViewById(R.id.top_border).getVisibility());
        assertEquals("816-555-0101, 816-555-0111", text(R.id.location_detail_phone));
        // The website view shows the plazas and the hours view shows the highways, each joined
        // with commas.
        assertEquals("Pilot, Petro", text(R.id.location_detail_website));
        assertEquals("I-35, I-29", text(R.id.location_detail_hours));

        tap(R.id.location_detail_call_button);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // The call intent is ACTION_VIEW on a tel: URI holding the phones joined by a star. The
        // screen shows the same phones joined by a comma and a space.
        assertEquals("tel:816-555-0101*816-555-0111", call.getDataString());
        tap(R.id.location_detail_directions_button);
        // saddr is the launch position and daddr is the location, written as plain doubles: 39.11,
        // not 39.1100.
        assertEquals("http://maps.google.com/maps?saddr=39.0997,-94.5786&daddr=39.11,-94.58",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLocationWithoutServicesHidesTheCard() {
        tapDrawerRow(activity, 1);
        openDetail("6");
        // Location 6 has no services, so its whole services card is gone rather than shown empty.
        assertEquals(View.GONE, view(R.id.event_detail_event_card).getVisibility());
    }

    @Test
    public void iconButtonsTakeIconLabelAndSizeFromTheirAttributes() {
        tapDrawerRow(activity, 1);
        openDetail("6");
        View directions = view(R.id.location_detail_directions_button);
        TextView label = directions.findViewById(R.id.button_label);
        assertEquals("DIRECTIONS", label.getText().toString());
        // The label's pixel size is 16 times scaledDensity; at a scaledDensity of 1.0 that is 16
        // px.
        assertEquals(16 * activity.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.01);
        // The icon comes from the button's attributes, here image_placeholder.
        assertEquals(R.drawable.image_placeholder, shadowOf(((android.widget.ImageView)
                directions.findViewById(R.id.button_icon)).getDrawable()).getCreatedFromResId());
        TextView callLabel = view(R.id.location_detail_call_button).findViewById(R.id.button_label);
        assertEquals(18 * activity.getResources().getDisplayMetrics().scaledDensity, callLabel.getTextSize(), 0.01);
        // The call button's label is 18 sp and begins with CALL and location 6's phone number.
        assertTrue(callLabel.getText().toString().startsWith("CALL 214-555-0106"));
    }
}
