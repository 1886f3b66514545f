/*
 * Dialog button listener that finishes the given ticket activity whichever button is pressed, used
 * for the invalid-signature error dialog.
 */
package de.rendavia.mticket.ticket;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final TickeosTicketActivity activity;

    public FinishOnClickListener(TickeosTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
