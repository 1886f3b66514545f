/*
 * Looks up a single product by its identifier off the UI thread and reports it through the nested
 * ProductCallback interface. doInBackground queries ProductTable.findByIdentifier, but skips the
 * query when the task is cancelled or no identifier was given. onPostExecute then passes the
 * product, which may be null, to the callback.
 */
package de.rendavia.mticket.buyticket.dashboard;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.peer.product.ProductTable;

import java.lang.ref.WeakReference;

public class ProductLoadTask extends AsyncTask<Void, Void, BaseProduct> {

    private ProductCallback callback;
    private WeakReference<Context> contextRef;
    private ProductIdentifier product;

    public ProductLoadTask(final ProductCallback callback, final Context context, final ProductIdentifier product) {
        super();
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
        this.product = product;
    }

    @Override
    protected BaseProduct doInBackground(final Void... voids) {

        BaseProduct product = null;

        // A null identifier means no database access and a null product for the callback.
        if (isCancelled() || (this.product == null)) {
        } else {
            product = new ProductTable(DatabaseProvider.getInstance(contextRef.get()))
                    .findByIdentifier(this.product);
        }

        return product;
    }

    @Override
    protected void onPostExecute(BaseProduct product) {

        if (isCancelled()) {
        } else {
            if (product == null) {
                callback.onProductLoaded(null);
            } else {
                callback.onProductLoaded(product);
            }
        }
    }

    /**
     * Implemented by whoever starts the task. onProductLoaded may receive null, for example when
     * the task was created without an identifier.
     */
    public interface ProductCallback {
        void onProductLoaded(BaseProduct product);
    }

}
