/*
 * Deletes one favorite from the database on a background thread through FavoriteProductDao. It
 * then sends the DAO's change broadcast. The context is held only through a weak reference to the
 * application context.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.peer.product.FavoriteProductDao;

import java.lang.ref.WeakReference;

public class DeleteProductTask extends AsyncTask<Favorite,Void,Void> {

    private WeakReference<Context> contextRef;

    public DeleteProductTask(Context context){
        super();

        // The application context is stored rather than the given one, so the weak reference does
        // not point at an activity.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    public Void doInBackground(Favorite... favorites) {
        if(!isCancelled()){

            // Only the first argument is used; any further favorites passed to execute are
            // ignored.
            Favorite favorite = favorites[0];

            DatabaseProvider dbProvider = DatabaseProvider.getInstance(contextRef.get().getApplicationContext());
            new FavoriteProductDao(dbProvider).delete(favorite);

            // The broadcast is sent only after delete has returned, and not at all for a task that
            // was already cancelled.
            FavoriteProductDao.sendChangeBroadcast(contextRef.get());
        }
        return null;
    }
}
