/*
 * Loads one saved favorite by id from the database in the background and passes it to the
 * ProductFragment that started the task.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.peer.product.FavoriteProductDao;

import java.lang.ref.WeakReference;

public class ProductLoadTask extends AsyncTask<Void, Void, Favorite> {

    /**
     * Although typed as the empty listener interface, this must be a ProductFragment, because
     * onPostExecute casts it.
     */
    private ProductLoadTask.ProductLoadListener callback;
    private WeakReference<Context> contextRef;
    private long productId;

    public interface ProductLoadListener {
    }

    /** Told when the product that a screen shows has been loaded. */
    public interface ProductCallback {
        void onProductLoaded(BaseProduct product);
    }


    public ProductLoadTask(@NonNull ProductLoadListener callback, @NonNull Context context, long productId) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
        this.productId = productId;
    }

    @Override
    protected Favorite doInBackground(Void... params) {
        // A task cancelled before it runs skips the database read.
        if (isCancelled()) {
            return null;
        }
        FavoriteProductDao dao = new FavoriteProductDao(DatabaseProvider.getInstance(contextRef.get()));
        return dao.findById(productId);
    }

    @Override
    protected void onPostExecute(Favorite product) {
        if (isCancelled()) {
            return;
        }
        // When findById returns null, the fragment is still called, with null.
        if (product != null) {
            ((ProductFragment) callback).setFavouriteProduct(product);
        } else {
            ((ProductFragment) callback).setFavouriteProduct(null);
        }
    }
}
