/*
 * Lists the wash locations that the inherited search logic leaves in results, and lets the user
 * open one or switch to the map. onCreateView binds the layout, wires the filter, reset, cancel
 * and toggle buttons, opens the filter panel once if asked, and then calls applyFilters.
 * applyFilters lets the parent recompute results, then sets a new LocationAdapter over them whose
 * selection pushes a LocationDetailFragment. It also shows the empty message for zero results. The
 * toggle replaces this fragment with LocationMapFragment and passes on the captured arguments.
 */
package app.location.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.about.WashLocation;
import app.location.LocationSearchFragment;
import app.location.adapter.LocationAdapter;
import ixnetro.BlueBeacon.R;
import ixnetro.BlueBeacon.common.ui.IconButton;

public class LocationListFragment extends LocationSearchFragment {
    /**
     * Holds the Bundle returned by getArguments in onCreate. It is handed unchanged to the map
     * view, so the LOAD_SEARCH value written below travels with it.
     */
    Bundle arguments;
    ListView listView;
    LocationAdapter adapter;
    TextView emptyView;

    @Override
    public String getViewName() { return "LocationListView"; }

    @Override
    protected void applyFilters() {
        super.applyFilters();

        if(adapter != null)
            adapter = null;
        // A fresh adapter is built on every filter run over the current results. Tapping a row
        // sends the location id under Loc_To_Detail, the key LocationDetailFragment reads in
        // onCreate.
        adapter = new LocationAdapter(getContext(), results,new LocationAdapter.LocationSelectListener() {
            @Override
            public void onLocationSelected(WashLocation location) {
                Bundle bundle = new Bundle();
                bundle.putString("Loc_To_Detail",location.getId());
                LocationDetailFragment fragment = new LocationDetailFragment();
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.app_body_fragment_container, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // With this back stack entry, Back returns from the detail screen to this list.
                // The map/list toggle below has none, so those two views replace each other
                // without stacking.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        // listView and emptyView are assigned in onCreateView before its applyFilters call, so
        // they must be bound before this method runs.
        listView.setAdapter(adapter);

        // An empty results list shows emptyView; any other size hides it.
        if(results.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toggle button hands these arguments on to the other view.
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.location_list_screen, container, false);
        bindViews(rootView);

        emptyView = (TextView)rootView.findViewById(R.id.location_list_empty);

        // These inherited fields are set here, before toggleFilterPanel may run further down.
        mainLayout = (LinearLayout)rootView.findViewById(R.id.location_list_main_layout);
        filterLayout = (LinearLayout)rootView.findViewById(R.id.location_list_filter_layout);

        ImageButton filterButton = (ImageButton)rootView.findViewById(R.id.map_filter_button_down);
        filterButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                toggleFilterPanel();
            }
        });

        //save filter parmas
        Button resetButton = (Button)rootView.findViewById(R.id.button_panel_reset);
        resetButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The button with id button_panel_reset calls the inherited saveFilters.
                saveFilters();
            }
        });

        //toggle map filter view
        IconButton cancelButton = (IconButton)rootView.findViewById(R.id.button_panel_filter_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleFilterPanel();
            }
        });

        //toggle map view
        IconButton toggleButton = (IconButton)rootView.findViewById(R.id.location_toggle_view_button);
        toggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fragment fragment = new LocationMapFragment();
                fragment.setArguments(arguments);
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.app_body_fragment_container, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                // No addToBackStack here, so Back leaves the location screens instead of flipping
                // to the previous view.
                fragmentTransaction.commit();
            }
        });

        listView = (ListView)rootView.findViewById(R.id.location_list_listview);



        // Determine if we want to display the search panel
        Bundle arg = getArguments();
        // LOAD_SEARCH is read once and written back as false in the arguments. A later recreation
        // of this view then does not reopen the filter panel, nor does the map view that receives
        // the same Bundle.
        if (arg != null) {
            boolean showPanel = arg.getBoolean("LOAD_SEARCH",false);
            if (showPanel) {
                arg.putBoolean("LOAD_SEARCH",false);
                toggleFilterPanel();
            }
        }

        // Runs last, after listView and emptyView are assigned, because applyFilters uses both.
        applyFilters();

        return rootView;
    }

}
