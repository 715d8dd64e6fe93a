// Stand-in for the SwitchButton library (com.kyleduo.switchbutton): an on/off switch view.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A two-state switch that the user toggles by tapping or sliding its thumb; the state is read and
 * set with isChecked/setChecked as for any compound button.
 */
public class SwitchButton extends Switch {

    /**
     * This stub extends the platform Switch; the library's button is a CompoundButton it draws
     * itself, with its own attributes.
     */
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
