/*
 * Writes one changed favorite to the database on a background thread through FavoriteProductDao,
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

public class UpdateProductTask extends AsyncTask<Favorite,Void,Void> {

    private WeakReference<Context> contextRef;

    public UpdateProductTask(Context context){
        super();

        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    public Void doInBackground(Favorite... favorites) {
        // A task already cancelled at this point neither updates nor broadcasts.
        if (!isCancelled()) {

            // Only the first argument is used; any further favorites passed to execute are
            // ignored.
            Favorite favorite = favorites[0];

            DatabaseProvider dbProvider = DatabaseProvider.getInstance(contextRef.get().getApplicationContext());
            new FavoriteProductDao(dbProvider).update(favorite);

            FavoriteProductDao.sendChangeBroadcast(contextRef.get());
        }
        return null;
    }
}
