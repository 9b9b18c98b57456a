package app.location;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens; each names its view.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getViewName();
}
