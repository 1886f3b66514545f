/*
 * Loads one personal top seller by id from the database in the background and hands it to the
 * ProductFragment that started the task. The cancel checks keep a cancelled task from reading the
 * database or updating the fragment.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.PersonalTopSeller;
import de.rendavia.mticket.peer.product.PersonalTopSellerDao;

import java.lang.ref.WeakReference;

public class ProductDetailLoadTask extends AsyncTask<Void, Void, PersonalTopSeller> {

    /**
     * Although typed as the empty listener interface, this must be a ProductFragment, because
     * onPostExecute casts it.
     */
    private ProductDetailLoadTask.ProductDetailLoadListener callback;
    /**
     * Held weakly so the task does not keep the context alive.
     */
    private WeakReference<Context> contextRef;

    private long productId;

    public interface ProductDetailLoadListener {
    }

    public ProductDetailLoadTask(@NonNull ProductDetailLoadListener callback, @NonNull Context context, long productId) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);

        this.productId = productId;
    }

    @Override
    protected PersonalTopSeller doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }

        PersonalTopSellerDao dao = new PersonalTopSellerDao(
                DatabaseProvider.getInstance(contextRef.get()));

        return dao.findById(productId);
    }

    @Override
    protected void onPostExecute(PersonalTopSeller detail) {
        if (isCancelled()) {
            return;
        }

        ((ProductFragment) callback).setTopSellerProduct(detail);
    }
}
