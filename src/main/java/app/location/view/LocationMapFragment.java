/*
 * Shows the filtered wash locations as markers on a MapView, with a detail panel for the tapped
 * marker. onCreateView inflates the layout, forwards onCreate to the MapView and requests the map
 * asynchronously. Only in onMapReady are the camera set, the filter panel possibly opened and
 * applyFilters called, so googleMap is null until then. applyFilters lets the parent recompute
 * results, installs the click listeners, redraws one marker per result tagged with its id, and
 * fits the camera. Marker taps fill the panel through showLocation, while panel and info-window
 * taps push LocationDetailFragment.
 */
package app.location.view;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

import app.about.WashLocation;
import app.alerts.AlertUtils;
import app.location.LocationSearchFragment;
import ixnetro.BlueBeacon.R;
import ixnetro.BlueBeacon.common.ui.IconButton;

public class LocationMapFragment extends LocationSearchFragment {
    Bundle arguments;
    MapView mapView;
    GoogleMap googleMap;
    /**
     * Markers from the last applyFilters run. Non-null means the map still holds old markers,
     * which are cleared before the next redraw.
     */
    ArrayList markers;

    LinearLayout detailPanel;
    TextView nameText;
    TextView addressText;
    TextView phoneText;
    TextView servicesText;
    TextView extraText;
    TextView ratingText;

    /**
     * The marker currently drawn with the selected icon, or null. Each new selection first
     * restores the previous marker's normal icon, so at most one marker looks selected.
     */
    Marker selectedMarker;

    /**
     * Fills and shows the detail panel for one location, or hides it and drops the selection when
     * passed null. location is final so the panel's click listener can capture it.
     */
    private void showLocation(final WashLocation location) {
        if (location == null) {
            detailPanel.setVisibility(View.GONE);
            selectedMarker = null;
            return;
        }

        detailPanel.setVisibility(View.VISIBLE);
        nameText.setText(location.getTitle());
        // The address line shows getHwy and the phone line shows getPhone, each joined by
        // AlertUtils.joinWithCommas.
        addressText.setText(AlertUtils.joinWithCommas(location.getHwy()));
        phoneText.setText(AlertUtils.joinWithCommas(location.getPhone()));
        ratingText.setText(String.format( "%.1f", location.getDistanceFromCurrent()));
        //Make services list
        String services = "";
        // sep is empty until the first service name is added, then ", ". Example: tire dressing
        // and undercarriage set give "Tire Dressing, Undercarriage", and no flags give an empty
        // string.
        String sep = "";

        if(location.getAlumAlive()) {
            services+=sep+"AlumAlive® Polish";
            sep = ", ";
        }
        if( location.getScale()) {
            services+=sep+"CAT Scale";
            sep = ", ";
        }
        if(location.getFullDriveway()) {
            services+=sep+"Full Driveway Services";
            sep = ", ";
        }
        if(location.getHopper()) {
            services+=sep+"Hopper Washout";
            sep = ", ";
        }
        if(location.getSmallerVehicleBays()) {
            services+=sep+"Smaller Vehicle Bay";
            sep = ", ";
        }
        if(location.getTireDressing()) {
            services+=sep+"Tire Dressing";
            sep = ", ";
        }
        if(location.getUndercarriage()) {
            services+=sep+"Undercarriage";
            sep = ", ";
        }
        if(location.getDeodorizer()) {
            services+=sep+"Washout Deodorizer";
            sep = ", ";
        }
        // Last flag, so sep is not updated after it.
        if(location.getExpress()) {
            services+=sep+"Washout-Only Bay";
        }

        servicesText.setText(services);


        // Each call replaces the previous listener, so a panel tap opens the location shown most
        // recently.
        detailPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("Loc_To_Detail", location.getId());
                LocationDetailFragment fragment = new LocationDetailFragment();
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.app_body_fragment_container, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

    }


    @Override
    public String getViewName() { return "LocationListView"; }

    @Override
    public void onDestroy() {
        // MapView needs the host lifecycle forwarded. Its onDestroy runs before the fragment's own
        // teardown.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void applyFilters() {
        super.applyFilters();

        // These listeners are reinstalled on each filter run. They look locations up in results at
        // tap time, so they always search the current list.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.e("MARKER CLICKED", "MARKER");
                if (selectedMarker != null) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
                }

                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_selected));
                selectedMarker = marker;

                for(WashLocation location: results) {
                    // Marker tags hold location ids, set in the loop below, and the match ignores
                    // case. toString is called on the tag, so every marker on this map must carry
                    // one.
                    if(marker.getTag().toString().equalsIgnoreCase(location.getId())) {
                        showLocation(location);
                        break;
                    }
                }
                // Returning false keeps the map's default tap behaviour, which moves the camera to
                // the marker and opens its info window.
                return false;
            }
        });
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener(){
            @Override
            public  void  onInfoWindowClick(Marker marker){
                for(WashLocation location: results) {
                    if(marker.getTag().toString().equalsIgnoreCase(location.getId())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Loc_To_Detail",location.getId());
                        LocationDetailFragment fragment = new LocationDetailFragment();
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.app_body_fragment_container, fragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        break;
                    }
                }
            }
        });
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on bare map clears the selection: it restores the normal icon, then hides
                // the panel.
                if (selectedMarker != null)
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
                selectedMarker = null;
                showLocation(null);
            }
        });
        if (googleMap != null) {
            if(markers != null ) {
                // clear removes every marker and overlay, so old results vanish before the new set
                // is drawn.
                googleMap.clear();
                markers = null;
            }
            markers = new ArrayList();

            // With no results the camera stays where it was. LatLngBounds.Builder.build throws if
            // no point was included, so it is only reached here.
            if(results.size() > 0) {
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                for(WashLocation location: results) {
                    Marker newMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(location.getLat(), location.getLng())).title(location.getTitle()).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
                    b.include(newMarker.getPosition());
                    newMarker.setTag(location.getId());
                    markers.add(newMarker);



                }
                LatLngBounds bounds = b.build();
                // One point gives zero-size bounds, so it is centred at zoom 14 instead. Two or
                // more points are fitted with 220 pixels of padding on each side.
                if(results.size() == 1) {
                    CameraUpdate  cu = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(),14);
                    googleMap.animateCamera(cu);
                }
                else {
                    CameraUpdate  cu = CameraUpdateFactory.newLatLngBounds(bounds,220);
                    googleMap.animateCamera(cu);
                }
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toggle button hands these arguments on to the other view.
        arguments = getArguments();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.location_map_screen, container, false);

        bindViews(rootView);

        //initialize map
        mapView = (MapView)rootView.findViewById(R.id.location_map_view);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;

                // setMyLocationEnabled requires location permission to be granted beforehand,
                // otherwise it throws a SecurityException.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                try {
                    MapsInitializer.initialize(getActivity());
                    // Starts at a fixed point at zoom 1, a world-scale view, until applyFilters
                    // moves the camera to the results.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.085646910000, -94.590884430000),1.f));

                    Bundle arg = getArguments();
                    if (arg != null) {
                        // The flag is only read here. The list view is the one that writes it back
                        // as false.
                        boolean showPanel = arg.getBoolean("LOAD_SEARCH",false);
                        if (showPanel) {
                            toggleFilterPanel();
                        }
                    }

                    //call apply filter to show results
                    applyFilters();



                }
                catch(Exception e) {
                    // Any exception from initialisation, the camera move, the panel toggle or the
                    // filter run is printed, and the map stays as it is.
                    e.printStackTrace();
                }

            }
        });


        mainLayout = (LinearLayout)rootView.findViewById(R.id.location_list_main_layout);
        filterLayout = (LinearLayout)rootView.findViewById(R.id.location_list_filter_layout);

        // These panel views are read by showLocation, so they must be bound before any marker or
        // cancel tap.
        detailPanel = (LinearLayout)rootView.findViewById(R.id.location_map_detail_layout);
        nameText = (TextView)rootView.findViewById(R.id.location_map_detail_name);
        addressText = (TextView)rootView.findViewById(R.id.location_map_detail_address);
        phoneText = (TextView)rootView.findViewById(R.id.location_detail_phone);
        servicesText = (TextView)rootView.findViewById(R.id.location_map_detail_services);
        extraText = (TextView)rootView.findViewById(R.id.location_map_detail_other_services);
        ratingText = (TextView)rootView.findViewById(R.id.location_detail_rating);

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
                saveFilters();
            }
        });

        //toggle map filter view
        IconButton cancelButton = (IconButton)rootView.findViewById(R.id.button_panel_filter_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling hides the detail panel before the filter panel toggles.
                showLocation(null);
                toggleFilterPanel();
            }
        });

        //toggle map view
        IconButton toggleButton = (IconButton)rootView.findViewById(R.id.location_toggle_view_button);
        toggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragment = new LocationListFragment();
                // Passes the same arguments on to the list view. Without a back stack entry,
                // repeated switching does not pile up fragments.
                fragment.setArguments(arguments);
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.app_body_fragment_container, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
            }
        });



        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView only draws when the resume is forwarded to it.
        mapView.onResume();
    }
}
