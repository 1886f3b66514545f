/*
 * Cancel listener whose onCancel only reads a static code from TaxiBookingDetailsFragment and does
 * nothing else.
 */
package app.talnolor;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = TaxiBookingDetailsFragment.DEFAULT_REQUEST_CODE;
    }
}
