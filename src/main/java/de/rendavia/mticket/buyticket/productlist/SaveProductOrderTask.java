/*
 * Stores a new sort order for the favorites in the database on a background thread. It then sends
 * the DAO's change broadcast. FavoriteListFragment passes a fresh snapshot list copied from its
 * adapter.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.peer.product.FavoriteProductDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SaveProductOrderTask extends AsyncTask<ArrayList<Favorite>, Void, Void> {

    private WeakReference<Context> contextRef;

    public SaveProductOrderTask(Context context){
        super();

        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    public Void doInBackground(ArrayList<Favorite>... arrayLists) {
        // A task already cancelled when this check runs writes nothing, and no broadcast is sent.
        if(!isCancelled()){

            // Only the first list is used; the list's own order is handed to updateSortOrder.
            ArrayList<Favorite> favorites = arrayLists[0];

            DatabaseProvider dbProvider = DatabaseProvider.getInstance(contextRef.get().getApplicationContext());
            new FavoriteProductDao(dbProvider).updateSortOrder(favorites);

            FavoriteProductDao.sendChangeBroadcast(contextRef.get());
        }
        return null;
    }
}
