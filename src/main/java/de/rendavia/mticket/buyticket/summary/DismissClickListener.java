/*
 * Dialog button handler that closes the dialog first and then has the owning SummaryFragment
 * reload its cart price.
 */
package de.rendavia.mticket.buyticket.summary;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    public final SummaryFragment fragment;

    public DismissClickListener(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.refreshCartPrice();
    }
}
