/*
 * Asks the user to confirm a revoke and, if they agree, triggers the "tconnect_revoke" field
 * action. The flag set on confirmation makes the next putJsonValue call write "revoke" once, then
 * it clears.
 */
package de.rendavia.mticket.view.behavior;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.tickeos.mobile.android.R;

public class TConnectRevokeBehavior extends ViewBehavior
{

    /**
     * Set by the dialog's delete button, cleared by cancel and by the first putJsonValue that
     * writes "revoke".
     */
    private boolean mRevoking;

    @Override
    public void perform(final ViewType viewType) {
        LogCat.v("TConnectRevokeBehavior", "onClick(): viewType=" + viewType);

        final AlertDialog.Builder builder = new AlertDialog.Builder(viewType.getContext());
        builder.setMessage(R.string.tickeos_tconnect_revoke_confirmation);
        builder.setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Set before performFieldAction so that any putJsonValue reached from that action
                // already sees the flag.
                mRevoking = true;
                viewType.getNavigator().performFieldAction("tconnect_revoke", viewType);
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mRevoking = false;
            }
        });
        builder.create().show();
    }

    @Override
    public void putJsonValue(ViewType viewType, JsonObject json, boolean ignoreLocalErrors, boolean forFavourite) {
        LogCat.v("TConnectRevokeBehavior", "putJsonValue(): viewType=" + viewType + " json=" + json + " ignoreLocalErrors" + ignoreLocalErrors + " forFavourite=" + forFavourite);
        LogCat.v("TConnectRevokeBehavior", "putJsonValue() mRevoking=" + mRevoking);

        // Writes the value at most once per confirmation. Later calls write nothing until the
        // dialog is confirmed again.
        if (mRevoking) {
            viewType.putStringValue(json, "revoke");
            mRevoking = false;
        }
    }

}
