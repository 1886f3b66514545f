/*
 * Confirm-button handler for removing one location from a LocationFragment's selection. It edits
 * the fragment's live selection list, redraws the adapter and reports the reduced selection as an
 * intermediate result, so the picker stays open.
 */
package de.rendavia.mticket.fragment.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import de.rendavia.mticket.model.location.ShopLocation;

import java.util.ArrayList;

class DeleteLocationListener implements DialogInterface.OnClickListener {

    /**
     * Location which should be removed from the selection.
     */
    public final ShopLocation location;
    public final LocationFragment fragment;

    public DeleteLocationListener(LocationFragment fragment, ShopLocation location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // remove from the current selection
        LocationFragment.getSelectedLocations(fragment).remove(location);

        LocationFragment.refreshAdapter(fragment);

        // Read again after the removal. It is the same list instance the fragment holds, now
        // without the location.
        ArrayList<ShopLocation> selectionDirect = LocationFragment.getSelectedLocations(fragment);
        // The whole remaining selection goes into the result, not just the removed entry.
        Intent result = new Intent().putExtra(LocationFragment.ARG_LOCATION, selectionDirect);
        // RESULT_FIRST_USER marks an intermediate update. Unlike RESULT_OK, it does not close the
        // picker.
        fragment.deliverResult(Activity.RESULT_FIRST_USER, result);
    }
}
