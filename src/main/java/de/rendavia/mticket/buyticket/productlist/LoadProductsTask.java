/*
 * Reads all favorites from the database on a background thread and passes them to
 * FavoriteListFragment.showProducts. It casts its callback to that fragment.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.peer.product.FavoriteProductDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoadProductsTask extends AsyncTask<Void, Void, ArrayList<Favorite>> {

    private ProductListCallback callback;

    private WeakReference<Context> contextRef;

    public LoadProductsTask(ProductListCallback callback, Context context){
        super();

        this.callback = callback;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public ArrayList<Favorite> doInBackground(Void... voids) {
        if(isCancelled()){
            return new ArrayList<>();
        }

        // The weakly held context may already be gone, in which case an empty list is returned
        // instead of querying.
        Context context = contextRef.get();
        if(context == null){
            return new ArrayList<>();
        }
        DatabaseProvider dbProvider = DatabaseProvider.getInstance(context.getApplicationContext());
        return new FavoriteProductDao(dbProvider).getAllFavorites();
    }

    @Override
    public void onPostExecute(ArrayList<Favorite> favorites) {
        // A cancelled task never calls showProducts, so a load replaced from onCreateView cannot
        // overwrite a newer one.
        if(!isCancelled()){
            // A null result is shown as an empty list.
            if(favorites == null){
                ((FavoriteListFragment)callback).showProducts(new ArrayList<Favorite>());
            } else {
                ((FavoriteListFragment)callback).showProducts(favorites);
            }
        }
    }
}
