/*
 * Shows the detail screen for one wash location. onCreate reads an id from the Loc_To_Detail
 * argument and loads the matching WashLocation from the default Realm. onCreateView then fills the
 * layout from that object: title, street, a city/state/zip line, a one-decimal figure, one row per
 * true service flag in a fixed order, and the joined phone, plaza and highway lists. Two buttons
 * start dial and directions intents. onCreate must run before onCreateView, since every view and
 * both click handlers read the location field it sets.
 */
package app.location.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.realm.Realm;

import app.about.WashLocation;
import app.alerts.AlertUtils;
import app.location.BaseFragment;
import ixnetro.BlueBeacon.R;
import ixnetro.BlueBeacon.common.ui.IconButton;
import ixnetro.BlueBeacon.view.main.MainActivity;

public class LocationDetailFragment extends BaseFragment {
    /**
     * Set once in onCreate and read by onCreateView and by both button listeners; the listeners
     * read it only when tapped.
     */
    WashLocation location;

    @Override
    public String getViewName() { return "LocationDetailView"; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Look up the location whose id was passed in the arguments
        String loc = getArguments().getString("Loc_To_Detail");
        // findFirst returns the first WashLocation whose id field equals the argument string.
        location = Realm.getDefaultInstance().where(WashLocation.class).equalTo("id", loc).findFirst();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // attachToRoot is false, so the fragment manager adds the returned view to container and
        // container only supplies layout params here.
        View rootView = layoutInflater.inflate(R.layout.location_details_screen, container, false);

        //Title text
        TextView titleText = (TextView)rootView.findViewById(R.id.location_detail_title);
        titleText.setText(location.getTitle());

        //Location text
        TextView locText = (TextView)rootView.findViewById(R.id.location_detail_address);
        locText.setText(location.getAddress());

        // LOCATION
        TextView addressText = (TextView)rootView.findViewById(R.id.location_detail_city_state_zip);
        // Joins three getters with fixed separators, e.g. Springfield, IL and 62701 become
        // "Springfield, IL 62701".
        addressText.setText(location.getCity() + ", " +location.getState()+ " "+location.getZip());

        //rating
        TextView ratingText = (TextView)rootView.findViewById(R.id.location_detail_rating);
        // %.1f rounds to one decimal in the default locale, so a value of 12.345 from
        // getDistanceFromCurrent shows as "12.3".
        ratingText.setText(String.format( "%.1f", location.getDistanceFromCurrent()));

        //EVENT CARD
        boolean first = true;
        //events
        RelativeLayout  servicesCard = (RelativeLayout) rootView.findViewById(R.id.event_detail_event_card);
        // Rows are appended to eventList in the order of the blocks below, which sets their
        // on-screen order. first stays true until a row is added. Only the first row added hides
        // its top_border divider, so a divider sits between each pair of rows but none above the
        // top one. Example: with only the scale and hopper flags set, the scale row hides its
        // divider and the hopper row keeps it.
        LinearLayout eventList = (LinearLayout)rootView.findViewById(R.id.event_detail_list);
        //alumalive
        if(location.getAlumAlive()) {
            // Nothing can precede this block, so its divider is hidden whenever it appears, with
            // no check of first.
            View eventView = layoutInflater.inflate(R.layout.service_detail_row_view, container, false);
            View divider = eventView.findViewById(R.id.top_border);
            divider.setVisibility(View.GONE);
            TextView title = (TextView) eventView.findViewById(R.id.event_detail_row_title);
            title.setText("AlumAlive® Polish");
            ImageView icon = (ImageView)eventView.findViewById(R.id.event_detail_row_icon);
            icon.setImageResource(R.drawable.detail_icon_alive);
            eventList.addView(eventView);
            first = false;

        }
        //scales
        if(location.getScale()) {
            // Each following block inflates a fresh row, because one inflated view cannot be added
            // twice. It hides the divider only if no earlier row exists, sets title and icon, and
            // appends the row.
            View eventView = layoutInflater.inflate(R.layout.service_detail_row_view, container, false);

            if(first) {
                View divider = eventView.findViewById(R.id.top_border);
                divider.setVisibility(View.GONE);
                first = false;
            }

            TextView title = (TextView) eventView.findViewById(R.id.event_detail_row_title);
            title.setText("CAT Scale");
            ImageView icon = (ImageView)eventView.findViewById(R.id.event_detail_row_icon);
            icon.setImageResource(R.drawable.detail_icon_scale);
            eventList.addView(eventView);
        }
        //full driveway
        if(location.getFullDriveway()) {
            View eventView = layoutInflater.inflate(R.layout.service_detail_row_view, container, false);

            if(first) {
                View divider = eventView.findViewById(R.id.top_border);
                divider.setVisibility(View.GONE);
                first = false;
            }

            TextView title = (TextView) eventView.findViewById(R.id.event_detail_row_title);
            title.setText("Full Driveway Services");
            ImageView icon = (ImageView)eventView.findViewById(R.id.event_detail_row_icon);
            icon.setImageResource(R.drawable.detail_icon_full);
            eventList.addView(eventView);
        }
        //hopper
        if(location.getHopper()) {
            View eventView = layoutInflater.inflate(R.layout.service_detail_row_view, container, false);

            if(first) {
                View divider = eventView.findViewById(R.id.top_border);
                divider.setVisibility(View.GONE);
                first = false;
            }

            TextView title = (TextView) eventView.findViewById(R.id.event_detail_row_title);
            title.setText("Hopper Washout");
            ImageView icon = (ImageView)eventView.findViewById(R.id.event_detail_row_icon);
            icon.setImageResource(R.drawable.detail_icon_hopper);
            eventList.addView(eventView);
        }
        //smaller vehicle bays
        if(location.getSmallerVehicleBays()) {
            View eventView = layoutInflater.inflate(R.layout.service_detail_row_view, container, false);

            if(first) {
                View divider = eventView.findViewById(R.id.top_border);
                divider.setVisibility(View.GONE);
                first = false;
            }

            TextView title = (TextView) eventView.findViewById(R.id.event_detail_row_title);
            title.setText("Other Vehicle Bay");
            ImageView icon = (ImageView)eventView.findViewById(R.id.event_detail_row_icon);
            icon.setImageResource(R.drawable.detail_icon_vehicle);
            eventList.addView(eventView);
        }
        //tire
        if(location.getTireDressing()) {
            View eventView = layoutInflater.inflate(R.layout.service_detail_row_view, container, false);

            if(first) {
                View divider = eventView.findViewById(R.id.top_border);
                divider.setVisibility(View.GONE);
                first = false;
            }

            TextView title = (TextView) eventView.findViewById(R.id.event_detail_row_title);
            title.setText("Tire Dressing");
            ImageView icon = (ImageView)eventView.findViewById(R.id.event_detail_row_icon);
            icon.setImageResource(R.drawable.detail_icon_tire);
            eventList.addView(eventView);
        }
        //undercarriage
        if(location.getUndercarriage()) {
            View eventView = layoutInflater.inflate(R.layout.service_detail_row_view, container, false);

            if(first) {
                View divider = eventView.findViewById(R.id.top_border);
                divider.setVisibility(View.GONE);
                first = false;
            }

            TextView title = (TextView) eventView.findViewById(R.id.event_detail_row_title);
            title.setText("Undercarriage");
            ImageView icon = (ImageView)eventView.findViewById(R.id.event_detail_row_icon);
            icon.setImageResource(R.drawable.detail_icon_undercarriage);
            eventList.addView(eventView);
        }
        //deodorizer
        if(location.getDeodorizer()) {
            View eventView = layoutInflater.inflate(R.layout.service_detail_row_view, container, false);

            if(first) {
                View divider = eventView.findViewById(R.id.top_border);
                divider.setVisibility(View.GONE);
                first = false;
            }

            TextView title = (TextView) eventView.findViewById(R.id.event_detail_row_title);
            title.setText("Washout Deodorizer");
            ImageView icon = (ImageView)eventView.findViewById(R.id.event_detail_row_icon);
            icon.setImageResource(R.drawable.detail_icon_deodorizer);
            eventList.addView(eventView);
        }
        //express
        if(location.getExpress()) {
            View eventView = layoutInflater.inflate(R.layout.service_detail_row_view, container, false);

            // As the final block, this row hides its divider only when it is the sole service
            // shown. Nothing reads first after this point.
            if(first) {
                View divider = eventView.findViewById(R.id.top_border);
                divider.setVisibility(View.GONE);
            }

            TextView title = (TextView) eventView.findViewById(R.id.event_detail_row_title);
            title.setText("Washout-Only Bay");
            ImageView icon = (ImageView)eventView.findViewById(R.id.event_detail_row_icon);
            icon.setImageResource(R.drawable.detail_icon_washonly);
            eventList.addView(eventView);
        }

        // The nine negated flags match the nine blocks above, so the card is hidden exactly when
        // eventList received no rows. A new service block needs its flag added here too, or an
        // empty card would show.
        if(!location.getUndercarriage() &&
                !location.getScale() &&
                !location.getExpress() &&
                !location.getDeodorizer() &&
                !location.getTireDressing() &&
                !location.getFullDriveway() &&
                !location.getHopper() &&
                !location.getSmallerVehicleBays() &&
                !location.getAlumAlive())
            servicesCard.setVisibility(View.GONE);

        // Phone
        TextView phoneText = (TextView)rootView.findViewById(R.id.location_detail_phone);
        // The phone, website and hours views are filled from getPhone, getPlaza and getHwy in
        // turn, each passed through AlertUtils.joinWithCommas.
        phoneText.setText(AlertUtils.joinWithCommas(location.getPhone()));
        // Website
        TextView websiteText = (TextView)rootView.findViewById(R.id.location_detail_website);
        websiteText.setText(AlertUtils.joinWithCommas(location.getPlaza()));

        TextView hoursText = (TextView) rootView.findViewById(R.id.location_detail_hours);
        hoursText.setText(AlertUtils.joinWithCommas(location.getHwy()));
        IconButton callButton  = (IconButton) rootView.findViewById(R.id.location_detail_call_button);
        // The button label and the tel: URI both use getPhone(), so the number shown is
        // the number dialled.
        callButton.setText("CALL "+location.getPhone());
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
                // than placing the call. The number is read from location at tap time.
                Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+location.getPhone()));
                getContext().startActivity(callIntent);
            }
        });

        IconButton directionsButton  = (IconButton) rootView.findViewById(R.id.location_detail_directions_button);

        //directions button
        directionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start point is whatever MainActivity.latitude and longitude hold when
                // tapped, and the destination is this location's lat/lng. Both are concatenated as
                // plain decimals into the saddr and daddr parameters: start 39.1,-94.6 and end
                // 38.9,-95.0 give saddr=39.1,-94.6&daddr=38.9,-95.0.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+ MainActivity.latitude + "," + MainActivity.longitude +"&daddr="+location.getLat()+ "," + location.getLng()));
                startActivity(mapIntent);
            }
        });


        return rootView;

    }
}
