/*
 * Closes the dialog whenever any of its buttons is pressed, whatever the button's identifier.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {

    public DismissClickListener2(final DateNumberViewType numberViewType) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
