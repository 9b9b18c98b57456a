/*
 * A compound view that inflates view_icon_button into itself and sets that layout's image and
 * label from the IconButton XML attributes; setText can replace the label afterwards.
 */
package ixnetro.BlueBeacon.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixnetro.BlueBeacon.R;

public class IconButton extends RelativeLayout {

    private ImageView icon;
    private TextView label;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    /**
     * Zero for both defStyleAttr and defStyleRes means no default style is applied, so only the
     * XML attributes and the theme supply values.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        View.inflate(context, R.layout.view_icon_button, this);
        this.icon = (ImageView) findViewById(R.id.button_icon);
        this.label = (TextView) findViewById(R.id.button_label);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton
                , defStyleAttr, defStyleRes);
        // When no icon attribute is given, image_placeholder is shown.
        this.icon.setImageResource(a.getResourceId(R.styleable.IconButton_iconButtonIcon, R.drawable.image_placeholder));
        // getString returns null when the label attribute is unset, which leaves the label empty.
        this.label.setText(a.getString(R.styleable.IconButton_iconButtonLabel));
        // The text size is in sp, falling back to 18 when unset.
        this.label.setTextSize(a.getFloat(R.styleable.IconButton_iconButtonTextSize,18f));
        // The TypedArray is returned to a shared pool, so every read has to come before this call.
        a.recycle();
    }

    /**
     * label is assigned in applyAttributes, so this works only on an instance built through the
     * constructor.
     */
    public void setText(String s){
        this.label.setText(s);
    }
}
