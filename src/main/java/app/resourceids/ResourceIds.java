package app.resourceids;

import ixnetro.BlueBeacon.R;

public abstract class ResourceIds {
    /**
     * IconButton's attributes, read by position: 0 text size, 1 icon, 2 label.
     */
    public static final int[] iconButtonAttrs = {
            R.attr.iconButtonTextSize, R.attr.iconButtonIcon, R.attr.iconButtonLabel};
}
