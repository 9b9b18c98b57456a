/*
 * Binds locations to list rows. A row is reused when the list passes one and inflated from the row
 * layout otherwise. Each bind sets the title, the distance in miles to one decimal, and "city,
 * state", then replaces the row's click listener so that a tap reports that row's location to the
 * listener given at construction.
 */
package app.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.about.WashLocation;
import ixnetro.BlueBeacon.R;

/**
 * One row per location: title, distance in miles to one decimal, city and state. Tapping a row
 * hands its location to the listener.
 */
public class LocationAdapter extends ArrayAdapter<WashLocation> {

    private final LocationSelectListener listener;

    public LocationAdapter(Context context, List<WashLocation> locations, LocationSelectListener listener) {
        super(context, R.layout.location_list_row, locations);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds its previous binding, so every text and the click listener
        // are set again below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.location_list_row, parent, false);
        // The distance is formatted with the default locale, so 36.24 shows as "36.2 mi", and some
        // locales use a decimal comma.
        final WashLocation location = getItem(position);
        ((TextView) row.findViewById(R.id.location_row_title)).setText(location.getTitle());
        ((TextView) row.findViewById(R.id.location_row_distance))
                .setText(String.format("%.1f mi", location.getDistanceFromCurrent()));
        ((TextView) row.findViewById(R.id.location_row_city_state))
                .setText(location.getCity() + ", " + location.getState());
        // The lambda captures this position's item, so a reused row reports the location it shows
        // now, not the one it showed before.
        row.setOnClickListener(v -> listener.onLocationSelected(location));
        return row;
    }

    public interface LocationSelectListener {
        void onLocationSelected(WashLocation location);
    }
}
