/*
 * Writes shop locations to the database in the background. The task keeps a weak context reference
 * and the list given to its constructor. On execution it passes the list to
 * LocationTable.insertAll, unless the task was cancelled first.
 */
package de.rendavia.mticket.buyticket.basecart;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.peer.location.LocationTable;

import java.lang.ref.WeakReference;
import java.util.List;

public class LocationInsertTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> contextRef;
    private List<ShopLocation> locations;

    public LocationInsertTask(final Context context, final List<ShopLocation> locations) {
        super();
        this.contextRef = new WeakReference<>(context);
        this.locations = locations;
    }

    @Override
    protected Void doInBackground(final Void... voids) {

        // Cancellation is checked only once, before the insert starts.
        if (!isCancelled()) {
            List<ShopLocation> locations = this.locations;
            new LocationTable(contextRef.get(), DatabaseProvider.getInstance(contextRef.get())).insertAll(locations);
        }

        return null;
    }

}
