/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the constructor argument
 * is not kept.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public DismissDialogClickListener(DateNumberViewType unused) {

    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
