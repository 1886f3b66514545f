/*
 * Reports the result of saving a season ticket from SeasonTicketDetailFragment. A rejection shows
 * the HTTP status error if there is one, or else a plain dialog with the server message. If there
 * is neither, it is only logged. A successful save shows a toast and pops back to the back-stack
 * entry named "SeasonTicketManagementFragment".
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.widget.Toast;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.peer.storage.SaveStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

class StorableProductSaveCallback implements SaveStorageCallback {

    public final SeasonTicketDetailFragment fragment;

    public StorableProductSaveCallback(SeasonTicketDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRejected(Object response, HttpResponseStatus status, String message) {
        // The cast response is used only in the log line.
        StorageItem storardProduct = (StorageItem) response;
        // A status takes priority over a message.
        if (status != null) {
            ErrorDialogs.buildErrorDialog(fragment.getContext(), status).create().show();
        } else if (message != null && !message.isEmpty()) {
            ErrorDialogs.createBuilder(fragment.getContext()).setMessage(message).create().show();
        } else {
            // Neither a status nor a message was given, so nothing is shown to the user.
            LogCat.e("StorableProductFragment",
                    "onRejected response=" + storardProduct + " status=" + status + " message=" + message);
        }
    }

    @Override
    public void onSaved() {
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.tickeos_successfully_saved), Toast.LENGTH_LONG).show();
        fragment.getEosFragmentManager().popBackStack("SeasonTicketManagementFragment", 0);
    }

}
