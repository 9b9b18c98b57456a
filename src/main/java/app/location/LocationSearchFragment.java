/*
 * Lets the user narrow the wash locations stored in the default Realm by state, city, highway and
 * plaza spinners plus nine service switches, and shows remote alerts when the view is bound.
 * bindViews loads the saved filters into fields and switches, fills the cascading spinners, and
 * wires listeners so that picking a value at one level resets every lower level to "ALL" and
 * rebuilds the options. Filters persist in the default SharedPreferences. saveFilters writes them,
 * and applyFilters reads them back to build a query whose matches are kept in results, sorted by
 * distance. toggleFilterPanel swaps between the filter panel and the main layout and re-runs
 * applyFilters.
 */
package app.location;

import app.alerts.Alert;
import app.alerts.AlertList;
import app.alerts.AlertUtils;

import app.about.WashLocation;

import app.dialogs.AlertDialogFragment;

import app.network.JsonRequest;
import app.network.RequestQueue;

import com.android.volley.Request;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import ixnetro.BlueBeacon.R;
import ixnetro.BlueBeacon.view.main.MainActivity;

public class LocationSearchFragment extends BaseFragment {

    /**
     * Each level has an adapter, its option list and the current choice. The choice fields come
     * from loadFilterPrefs and change through the spinner listeners, but they reach storage only
     * through saveFilters.
     */
    ArrayAdapter stateAdapter;
    List stateList;
    String stateFilter;
    ArrayAdapter cityAdapter;
    List cityList;
    String cityFilter;
    ArrayAdapter highwayAdapter;
    List highwayList;
    String highwayFilter;
    ArrayAdapter plazaAdapter;
    List plazaList;
    String plazaFilter;
    /**
     * Matches from the last applyFilters call, ordered by distance. Each call replaces the list
     * instead of adding to it.
     */
    protected RealmList<WashLocation> results;
    /**
     * Assigned in loadFilterPrefs. applyFilters and saveFilters read it, so loadFilterPrefs must
     * have run before either is called.
     */
    SharedPreferences preferences;

    Spinner stateSpinner;
    Spinner citySpinner;
    Spinner highwaySpinner;
    Spinner plazaSpinner;
    Switch scaleSwitch;
    Switch washoutSwitch;
    Switch undercarriageSwitch;
    Switch deodorizerSwitch;
    Switch tireSwitch;
    Switch drivewaySwitch;
    Switch hopperSwitch;
    Switch smallSwitch;
    Switch alumAliveSwitch;

    protected LinearLayout mainLayout;
    protected LinearLayout filterLayout;

    @Override
    public String getViewName() {
        return "LocationSearchView";
    }

    /**
     * Order matters here. The switches must be found before loadFilterPrefs sets their checked
     * state, and the filter fields must be loaded before refreshFilterOptions looks up their
     * spinner positions. Listeners are attached only after the first fill.
     */
    protected void bindViews(View view) {
        stateSpinner = view.findViewById(R.id.stateSpinner);
        citySpinner = view.findViewById(R.id.citySpinner);
        highwaySpinner = view.findViewById(R.id.highwaySpinner);
        plazaSpinner = view.findViewById(R.id.plazaSpinner);
        scaleSwitch = view.findViewById(R.id.scaleSwitch);
        washoutSwitch = view.findViewById(R.id.washoutSwitch);
        undercarriageSwitch = view.findViewById(R.id.undercarriageSwitch);
        deodorizerSwitch = view.findViewById(R.id.deodorizerSwitch);
        tireSwitch = view.findViewById(R.id.tireSwitch);
        drivewaySwitch = view.findViewById(R.id.drivewaySwitch);
        hopperSwitch = view.findViewById(R.id.hopperSwitch);
        smallSwitch = view.findViewById(R.id.smallSwitch);
        alumAliveSwitch = view.findViewById(R.id.alumAliveSwitch);

        loadFilterPrefs();
        refreshFilterOptions();

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("STATE", (String)stateList.get(position));
                // The guard compares against the current choice because refreshFilterOptions calls
                // setSelection, which may fire this listener again. Without the guard, every
                // refresh would reset the lower levels. The comparison ignores case, so "tx"
                // against a stored "TX" counts as no change.
                if (!((String)stateList.get(position)).equalsIgnoreCase(stateFilter)) {
                    LocationSearchFragment.this.stateFilter = (String)LocationSearchFragment.this.stateList.get(position);
                    // The city, highway and plaza options depend on the state, so all three fall
                    // back to "ALL". For example, choosing "TX" when the state was "ALL" clears
                    // any city chosen before.
                    LocationSearchFragment.this.cityFilter = "ALL";
                    LocationSearchFragment.this.highwayFilter = "ALL";
                    LocationSearchFragment.this.plazaFilter = "ALL";
                    LocationSearchFragment.this.refreshFilterOptions();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new city keeps the state but resets highway and plaza, which are narrowed by
                // city in refreshFilterOptions.
                if (!((String)cityList.get(position)).equalsIgnoreCase(cityFilter)) {
                    LocationSearchFragment.this.cityFilter = (String)LocationSearchFragment.this.cityList.get(position);
                    LocationSearchFragment.this.highwayFilter = "ALL";
                    LocationSearchFragment.this.plazaFilter = "ALL";
                    LocationSearchFragment.this.refreshFilterOptions();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        highwaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new highway resets only the plaza, the one level below it.
                if (!((String)highwayList.get(position)).equalsIgnoreCase(highwayFilter)) {
                    LocationSearchFragment.this.highwayFilter = (String)LocationSearchFragment.this.highwayList.get(position);
                    LocationSearchFragment.this.plazaFilter = "ALL";
                    LocationSearchFragment.this.refreshFilterOptions();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        plazaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The plaza is the last level, so nothing is reset. The options are rebuilt only
                // to re-sync the spinners.
                if (!((String)plazaList.get(position)).equalsIgnoreCase(plazaFilter)) {
                    LocationSearchFragment.this.plazaFilter = (String)LocationSearchFragment.this.plazaList.get(position);
                    LocationSearchFragment.this.refreshFilterOptions();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Fetch alerts at most once an hour
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The stored value is the next time a fetch is allowed, not the time of the last view. If
        // nothing is stored yet, the default 0 gives a date at the epoch, so the first bind always
        // fetches.
        Date oldDate = new Date(sharedPref.getLong("lastView22", 0));
        // 1 × 60 × 60 × 1000 = 3,600,000 milliseconds, one hour.
        double timetoViewAgain = 1 * 60 * 60 * 1000;
        Date now = new Date();

        if (now.after(oldDate)) {
            // The next allowed time is written before the request is sent, so a failed request
            // still waits a full hour before the next try.
            sharedPref.edit().putLong("lastView22", System.currentTimeMillis() + (long) timetoViewAgain).apply();
            fetchAlerts();
        }
    }

    /**
     * Sends a GET for an AlertList through the shared request queue. The error handler is empty,
     * so a failure shows nothing. On success, each alert for which AlertUtils.isWithinRange
     * accepts its start date, end date and the current time gets its own dialog, tagged with its
     * title.
     */
    protected void fetchAlerts() {
        JsonRequest request =
                new JsonRequest(Request.Method.GET, "https://alerts-host.example/alerts.json", AlertList.class, new AlertList(), response -> {

                    List<Alert> list = ((AlertList)response).getAlerts();

                    for (Alert alert : list) {
                        if (AlertUtils.isWithinRange(alert.getStartDate(), alert.getEndDate(), new Date())) {
                            // Title and body are set as fields on the dialog before show, once for
                            // each alert that is in range.
                            AlertDialogFragment alertDialogFragment = AlertDialogFragment.getInstance();
                            alertDialogFragment.title = alert.getTitle();
                            alertDialogFragment.body = alert.getBody();


                            alertDialogFragment.show(getActivity().getFragmentManager(), alert.getTitle());
                        }
                    }


                }, error -> {}, new HashMap());

        RequestQueue.getInstance(getContext()).add(request);
    }

    /**
     * Builds the query from the stored preferences, not from the fields. Spinner or switch changes
     * that saveFilters has not written yet have no effect here. The checked services form one OR
     * group, which is then joined by AND with the location conditions. For example, with scale and
     * tire checked it keeps (scale OR tireDressing), then applies any state or city limit.
     */
    protected void applyFilters() {

        RealmQuery query = Realm.getDefaultInstance().where(WashLocation.class);

        String stateFilter = preferences.getString("STATE_FILTER",
                "ALL");
        String cityFilter = preferences.getString("CITY_FILTER",
                "ALL");
        String highwayFilter = preferences.getString("HWY_FILTER",
                "ALL");
        String plazaFilter = preferences.getString("PLAZA_FILTER",
                "ALL");
        boolean isScale = preferences.getBoolean("IS_SCALE",
                false);
        boolean isWashout = preferences.getBoolean("IS_WASHOUT",
                false);
        boolean isUndercarriage = preferences.getBoolean("IS_UNDERCARRIAGE",
                false);
        boolean isDeodorizer = preferences.getBoolean("IS_DEODORIZER",
                false);
        boolean isTire = preferences.getBoolean("IS_TIRE",
                false);
        boolean isDriveway = preferences.getBoolean("IS_DRIVEWAY",
                false);
        boolean isHopper = preferences.getBoolean("IS_HOPPER",
                false);
        boolean isSmall = preferences.getBoolean("IS_SMALL",
                false);
        boolean isAlumAlive = preferences.getBoolean("IS_ALUMALIVE",
                false);

        // With no switch checked, no group is added and services do not restrict the result.
        if (isScale || isWashout || isUndercarriage || isDeodorizer || isTire || isDriveway || isHopper || isSmall || isAlumAlive) {
            query.beginGroup();
            // isFirst turns true once a condition has been added, so or() is called only between
            // conditions and never before the first. The last branch does not set it because
            // nothing follows.
            boolean isFirst = false;

            if (isScale) {
                query.equalTo("scale", true);
                isFirst = true;
            }
            if (isWashout) {
                if (isFirst) query.or();
                // The washout switch maps to the "express" field, not to a field named after
                // washout.
                query.equalTo("express", true);
                isFirst = true;
            }
            if (isUndercarriage) {
                if (isFirst) query.or();
                query.equalTo("undercarriage", true);
                isFirst = true;
            }
            if (isDeodorizer) {
                if (isFirst) query.or();
                query.equalTo("deodorizer", true);
                isFirst = true;
            }
            if (isTire) {
                if (isFirst) query.or();
                query.equalTo("tireDressing", true);
                isFirst = true;
            }
            if (isDriveway) {
                if (isFirst) query.or();
                query.equalTo("fullDriveway", true);
                isFirst = true;
            }
            if (isHopper) {
                if (isFirst) query.or();
                query.equalTo("hopper", true);
                isFirst = true;
            }
            if (isSmall) {
                if (isFirst) query.or();
                query.equalTo("smallerVehicleBays", true);
                isFirst = true;
            }
            if (isAlumAlive) {
                if (isFirst) query.or();
                query.equalTo("alumAlive", true);
            }

            query.endGroup();

        }



        // An empty filter or "ALL" in any case means no restriction. The patterns cover the value
        // alone and as the first, last or middle part of a '*'-separated entry. For example, a
        // stored "A*B" holds filter "B" as its last part. Filters are saved trimmed, so for city,
        // highway and plaza the parts may also be separated by " * ", as in "A * B".
        if (!stateFilter.isEmpty() && !stateFilter.equalsIgnoreCase("ALL")) query.beginGroup().equalTo("state", stateFilter).or().beginsWith("state", stateFilter + "*").or().endsWith("state", "*" + stateFilter).or().contains("state", "*" + stateFilter + "*").endGroup();
        // The city filter is matched against the "title" field, using the same separator patterns
        // as the state filter plus the spaced " * " forms.
        if (!cityFilter.isEmpty() && !cityFilter.equalsIgnoreCase("ALL")) query.beginGroup().equalTo("title", cityFilter).or().beginsWith("title", cityFilter + "*").or().endsWith("title", "*" + cityFilter).or().contains("title", "*" + cityFilter + "*").or().beginsWith("title", cityFilter + " *").or().endsWith("title", "* " + cityFilter).or().contains("title", "* " + cityFilter + " *").endGroup();
        if (!highwayFilter.isEmpty() && !highwayFilter.equalsIgnoreCase("ALL")) query.beginGroup().equalTo("hwy", highwayFilter).or().beginsWith("hwy", highwayFilter + "*").or().endsWith("hwy", "*" + highwayFilter).or().contains("hwy", "*" + highwayFilter + "*").or().beginsWith("hwy", highwayFilter + " *").or().endsWith("hwy", "* " + highwayFilter).or().contains("hwy", "* " + highwayFilter + " *").endGroup();
        if (!plazaFilter.isEmpty() && !plazaFilter.equalsIgnoreCase("ALL")) {
            Log.e("EXPLODE-", "*" + plazaFilter);
            query.beginGroup().equalTo("plaza", plazaFilter).or().beginsWith("plaza", plazaFilter + "*").or().endsWith("plaza", "*" + plazaFilter).or().contains("plaza", "*" + plazaFilter + "*").or().beginsWith("plaza", plazaFilter + " *").or().endsWith("plaza", "* " + plazaFilter).or().contains("plaza", "* " + plazaFilter + " *").endGroup();
        }

        // Realm joins the groups added above with AND. The loop that follows only writes each
        // title to the log.
        RealmResults<WashLocation> locations = query.findAll();
        Iterator i = locations.iterator();
        while (i.hasNext()) {
            Log.e("LOCATION CHECK", ((WashLocation)i.next()).getTitle() + ":" + preferences.getString("CITY_FILTER", "ALL"));
        }

        // The matches are copied into a new RealmList so that Collections.sort can reorder them.
        results = new RealmList();
        results.addAll(locations);
        Collections.sort(results, new Comparator<WashLocation>() {

            @Override
            public int compare(WashLocation left, WashLocation right) {
                // Ascending by distance. Each distance is cut to a whole number before the
                // subtraction, so 3.9 and 3.1 both become 3 and compare as equal.
                return (int)left.getDistanceFromCurrent() - (int)right.getDistanceFromCurrent();
            }

        });
    }

    /**
     * Rebuilds all four spinners from the top level down. A single query object is reused, so each
     * level's condition is added to those above it. The state options come from every location,
     * the city options from the state matches, and so on down. Each level removes duplicates, adds
     * "ALL", sorts, installs a new adapter and reselects the current choice.
     */
    protected void refreshFilterOptions() {
        RealmQuery query = Realm.getDefaultInstance().where(WashLocation.class);
        RealmResults<WashLocation> filterLocations = query.findAll();
        List locations = filterLocations.stream().map(WashLocation::getState).collect(Collectors.toList());
        stateList = new ArrayList();
        for (Object state : locations) {
            // contains uses equals, so duplicates are removed by exact text and values differing
            // only in case are both kept.
            if (!stateList.contains(state)) stateList.add(state);
        }
        stateList.add("ALL");

        // "ALL" always comes first
        Collections.sort(stateList, new Comparator<String>() {

            @Override
            public int compare(String left, String right) {
                if (left.equalsIgnoreCase("ALL")) return -1;
                if (right.equalsIgnoreCase("ALL")) return 1;
                return left.compareToIgnoreCase(right);
            }

        });

        if (stateAdapter != null) stateAdapter = null;

        stateAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, stateList);
        stateAdapter.setDropDownViewResource(R.layout.spinner_item);
        // getPosition finds the choice by exact equality in the freshly sorted list.
        int index = stateAdapter.getPosition(stateFilter);

        stateSpinner.setAdapter(stateAdapter);
        stateSpinner.setSelection(index);

        // The condition is added to the shared query, so the city, highway and plaza lookups below
        // stay limited to this state.
        if (!stateFilter.isEmpty() && !stateFilter.equalsIgnoreCase("ALL")) filterLocations = query.equalTo("state", stateFilter).findAll();

        // A value may hold several entries separated by '*'
        List cityLocations = filterLocations.stream().map(WashLocation::getTitle).collect(Collectors.toList());
        cityList = new ArrayList();
        for (Object city : cityLocations) {
            // A title can hold several cities joined by '*'. Each part is trimmed, so "Austin *
            // Dallas" gives "Austin" and "Dallas".
            if (((String)city).contains("*")) {
                String c = (String)city;
                for (String value : c.split("\\*")) {
                    if (!cityList.contains(value.trim())) cityList.add(value.trim());
                }
            } else {
                if (!cityList.contains(((String)city).trim())) cityList.add(((String)city).trim());
            }
        }
        cityList.add("ALL");

        Collections.sort(cityList, new Comparator<String>() {

            @Override
            public int compare(String left, String right) {
                if (left.equalsIgnoreCase("ALL")) return -1;
                if (right.equalsIgnoreCase("ALL")) return 1;
                return left.compareToIgnoreCase(right);
            }

        });

        if (cityAdapter != null) cityAdapter = null;

        cityAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, cityList);
        cityAdapter.setDropDownViewResource(R.layout.spinner_item);
        index = cityAdapter.getPosition(cityFilter);

        citySpinner.setAdapter(cityAdapter);
        citySpinner.setSelection(index);

        // At this level a location matches if its city field equals the choice or its title
        // contains it. This test is looser than the title patterns applyFilters uses.
        if (!cityFilter.isEmpty() && !cityFilter.equalsIgnoreCase("ALL")) filterLocations = query.beginGroup().equalTo("city", cityFilter).or().contains("title", cityFilter).endGroup().findAll();

        List highwayLocations = filterLocations.stream().map(WashLocation::getHwy).collect(Collectors.toList());
        highwayList = new ArrayList();
        for (Object highway : highwayLocations) {
            // Highway parts are split but not trimmed, so "I-10 * I-20" gives "I-10 " and " I-20".
            // saveFilters trims the chosen value before it is stored.
            if (((String)highway).contains("*")) {
                String h = (String)highway;
                for (String value : h.split("\\*")) {
                    if (!highwayList.contains(value)) highwayList.add(value);
                }
            } else {
                if (!highwayList.contains((String)highway)) highwayList.add((String)highway);
            }
        }
        highwayList.add("ALL");

        Collections.sort(highwayList, new Comparator<String>() {

            @Override
            public int compare(String left, String right) {
                if (left.equalsIgnoreCase("ALL")) return -1;
                if (right.equalsIgnoreCase("ALL")) return 1;
                return left.compareToIgnoreCase(right);
            }

        });

        if (highwayAdapter != null) highwayAdapter = null;

        highwayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, highwayList);
        highwayAdapter.setDropDownViewResource(R.layout.spinner_item);
        index = highwayAdapter.getPosition(highwayFilter);

        highwaySpinner.setAdapter(highwayAdapter);
        highwaySpinner.setSelection(index);

        // A highway matches by substring here, so the plaza options come from locations whose hwy
        // contains the chosen text anywhere.
        if (!highwayFilter.isEmpty() && !highwayFilter.equalsIgnoreCase("ALL")) filterLocations = query.contains("hwy", highwayFilter).findAll();

        List plazaLocations = filterLocations.stream().map(WashLocation::getPlaza).collect(Collectors.toList());
        plazaList = new ArrayList();
        // Plaza values are split the same way as highways and are not trimmed either.
        for (Object plaza : plazaLocations) {
            if (((String)plaza).contains("*")) {
                String h = (String)plaza;
                Log.e("EXPLODE2", h);
                for (String value : h.split("\\*")) {
                    Log.e("EXPLODE", value);
                    if (!plazaList.contains(value)) plazaList.add(value);
                }
            } else {
                if (!plazaList.contains((String)plaza)) plazaList.add((String)plaza);
            }
        }
        plazaList.add("ALL");

        Collections.sort(plazaList, new Comparator<String>() {

            @Override
            public int compare(String left, String right) {
                if (left.equalsIgnoreCase("ALL")) return -1;
                if (right.equalsIgnoreCase("ALL")) return 1;
                return left.compareToIgnoreCase(right);
            }

        });

        if (plazaAdapter != null) plazaAdapter = null;

        plazaAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, plazaList);
        plazaAdapter.setDropDownViewResource(R.layout.spinner_item);
        index = plazaAdapter.getPosition(plazaFilter);

        plazaSpinner.setAdapter(plazaAdapter);
        plazaSpinner.setSelection(index);

    }

    /**
     * Each value goes through its own editor and apply. apply updates the in-memory preferences at
     * once, so the applyFilters call below already sees the new values. The text filters are
     * trimmed to remove the spaces kept when highway and plaza values were split. The panel toggle
     * that follows closes the open panel and applies the filters again.
     */
    protected void saveFilters() {
        preferences.edit().putString("PLAZA_FILTER", plazaFilter.trim()).apply();
        preferences.edit().putString("CITY_FILTER", cityFilter.trim()).apply();
        preferences.edit().putString("STATE_FILTER", stateFilter.trim()).apply();
        preferences.edit().putString("HWY_FILTER", highwayFilter.trim()).apply();
        preferences.edit().putBoolean("IS_SCALE", scaleSwitch.isChecked()).apply();
        preferences.edit().putBoolean("IS_WASHOUT", washoutSwitch.isChecked()).apply();
        preferences.edit().putBoolean("IS_UNDERCARRIAGE", undercarriageSwitch.isChecked()).apply();
        preferences.edit().putBoolean("IS_DEODORIZER", deodorizerSwitch.isChecked()).apply();
        preferences.edit().putBoolean("IS_TIRE", tireSwitch.isChecked()).apply();
        preferences.edit().putBoolean("IS_DRIVEWAY", drivewaySwitch.isChecked()).apply();
        preferences.edit().putBoolean("IS_HOPPER", hopperSwitch.isChecked()).apply();
        preferences.edit().putBoolean("IS_SMALL", smallSwitch.isChecked()).apply();
        preferences.edit().putBoolean("IS_ALUMALIVE", alumAliveSwitch.isChecked()).apply();
        applyFilters();
        toggleFilterPanel();
    }

    /**
     * Must run after bindViews has found the switches, since it sets their checked state. Missing
     * keys default to "ALL" for the text filters and false for the switches. This method also
     * assigns the preferences field used by every other method.
     */
    private void loadFilterPrefs() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        boolean isScale = preferences.getBoolean("IS_SCALE",
                false);
        boolean isWashout = preferences.getBoolean("IS_WASHOUT",
                false);
        boolean isUndercarriage = preferences.getBoolean("IS_UNDERCARRIAGE",
                false);
        boolean isDeodorizer = preferences.getBoolean("IS_DEODORIZER",
                false);
        boolean isTire = preferences.getBoolean("IS_TIRE",
                false);
        boolean isDriveway = preferences.getBoolean("IS_DRIVEWAY",
                false);
        boolean isHopper = preferences.getBoolean("IS_HOPPER",
                false);
        boolean isSmall = preferences.getBoolean("IS_SMALL",
                false);
        boolean isAlumAlive = preferences.getBoolean("IS_ALUMALIVE",
                false);

        stateFilter = preferences.getString("STATE_FILTER",
                "ALL");
        cityFilter = preferences.getString("CITY_FILTER",
                "ALL");
        highwayFilter = preferences.getString("HWY_FILTER",
                "ALL");
        plazaFilter = preferences.getString("PLAZA_FILTER",
                "ALL");

        scaleSwitch.setChecked(isScale);
        washoutSwitch.setChecked(isWashout);
        undercarriageSwitch.setChecked(isUndercarriage);
        deodorizerSwitch.setChecked(isDeodorizer);
        tireSwitch.setChecked(isTire);
        drivewaySwitch.setChecked(isDriveway);
        hopperSwitch.setChecked(isHopper);
        smallSwitch.setChecked(isSmall);
        alumAliveSwitch.setChecked(isAlumAlive);
    }

    /**
     * The toolbar's visibility doubles as the panel state: a hidden toolbar means the filter
     * panel is open. The cast fails unless getActivity() returns a MainActivity.
     */
    public void toggleFilterPanel() {
        View toolbar = ((MainActivity)getActivity()).toolbar;
        if (toolbar.getVisibility() == View.GONE) {
            toolbar.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.GONE);
        } else {
            // Opening reloads the stored values, so switch and spinner changes not saved through
            // saveFilters are reverted.
            loadFilterPrefs();
            refreshFilterOptions();
            toolbar.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
        }
        // Runs on both opening and closing, so results always reflect the stored filters after a
        // toggle.
        applyFilters();
    }
}
