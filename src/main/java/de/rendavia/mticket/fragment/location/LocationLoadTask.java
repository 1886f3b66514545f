/*
 * Reads all stored locations in the background, newest first, and hands them to the
 * LocationFragment that started it. The fragment cancels any earlier task before starting a new
 * one, and a cancelled task reports nothing.
 */
package de.rendavia.mticket.fragment.location;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.peer.location.LocationTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Task asynchronously loads locations from the local database and when loaded makes a callback.
 */
public class LocationLoadTask extends AsyncTask<Void, Void, List<ShopLocation>> {

    private LocationCallback listener;
    /**
     * Held weakly so that a pending task does not keep the context reachable.
     */
    private WeakReference<Context> contextRef;

    public LocationLoadTask(LocationCallback listener, Context context) {
        this.listener = listener;
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected List<ShopLocation> doInBackground(Void... arg0) {
        List<ShopLocation> results;
        // A task cancelled before it starts skips the database and returns an empty list.
        if (isCancelled()) {
            results = new ArrayList<>();
        } else {
            final DatabaseProvider databaseProvider = DatabaseProvider.getInstance(contextRef.get().getApplicationContext());

            LocationTable locationTable = new LocationTable(contextRef.get(), databaseProvider);
            // "time DESC" sorts newest first. LocationFragment shows stored matches in this order.
            results = locationTable.queryAll(null, true, "time DESC");
        }
        return results;
    }

    @Override
    protected void onPostExecute(List<ShopLocation> result) {
        // Cancellation that arrives after the query still suppresses delivery.
        if (isCancelled()) {
            return;
        }
        // A null result is replaced by an empty list, so onLocationsLoaded always receives a
        // non-null list.
        if (result == null) {
            ((LocationFragment) this.listener).onLocationsLoaded(new ArrayList<ShopLocation>());
        } else {
            ((LocationFragment) this.listener).onLocationsLoaded(result);
        }
    }
}
