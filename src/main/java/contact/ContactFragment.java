/*
 * Shows the contact screen by inflating a fixed layout, with attachToRoot false because the
 * fragment manager attaches the returned view itself.
 */
package contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ixnetro.BlueBeacon.R;

/**
 * The contact screen: who to contact at Acme Wash.
 */
public class ContactFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_screen, container, false);
    }
}
