/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed, since which is
 * not examined.
 */
package com.mivito.mobileoa.activity;

import android.content.DialogInterface;

class MainActivity$5 implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainActivity$5(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
