/*
 * Drawer adapter over mixed items. The string markers HEADER and FOOTER get their own layouts, and
 * any other item appears as its toString in a row TextView. Every call inflates a new view and
 * ignores convertView, so header and footer rows are never recycled into label rows.
 */
package menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ixnetro.BlueBeacon.R;

/**
 * The drawer's rows: "HEADER" and "FOOTER" get their own views, every other row shows its label.
 */
public class MenuAdapter extends ArrayAdapter<Object> {

    public MenuAdapter(Context context, ArrayList items) {
        super(context, R.layout.drawer_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Calling equals on the literal keeps these checks from throwing when an item is not a
        // String.
        if ("HEADER".equals(item)) return inflater.inflate(R.layout.drawer_header, parent, false);
        if ("FOOTER".equals(item)) return inflater.inflate(R.layout.drawer_footer, parent, false);
        // The cast requires the drawer_row layout's root view to be a TextView.
        TextView row = (TextView) inflater.inflate(R.layout.drawer_row, parent, false);
        row.setText(item.toString());
        return row;
    }
}
