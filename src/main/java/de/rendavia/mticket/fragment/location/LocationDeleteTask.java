/*
 * Deletes one shop location from the location table on a background thread. The context is held
 * weakly, so if it has been collected the delete is skipped. A task that is cancelled before it
 * runs does nothing.
 */
package de.rendavia.mticket.fragment.location;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.peer.location.LocationTable;

import java.lang.ref.WeakReference;

public class LocationDeleteTask extends AsyncTask<ShopLocation, Void, Void> {

    private WeakReference<Context> contextRef;

    public LocationDeleteTask(final Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Void doInBackground(final ShopLocation... locations) {
        if (!isCancelled()) {
            // Only the first argument is used, and a call with no arguments throws here.
            final ShopLocation loc = locations[0];

            final Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            final DatabaseProvider dbProvider = DatabaseProvider.getInstance(context.getApplicationContext());
            final LocationTable locationTable = new LocationTable(context, dbProvider);
            locationTable.delete(loc);
        }
        return null;
    }
}
