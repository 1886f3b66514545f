/*
 * Resolves a list of product identifiers to stored products off the UI thread and hands the result
 * to a ProductListCallback. The constructor keeps the identifier list and a weak context
 * reference. doInBackground looks the identifiers up through ProductTable.findByIdentifiers and
 * copies the result into a new ArrayList. onPostExecute passes that list on and puts an empty list
 * in place of null; nothing is delivered once the task has been cancelled.
 */
package de.rendavia.mticket.buyticket.dashboard;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.peer.product.ProductTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProductListLoadTask extends AsyncTask<Void, Void, List<BaseProduct>> {

    private ProductListCallback callback;
    private WeakReference<Context> contextRef;
    /**
     * Identifiers to look up, held by reference, so changes the caller makes to the list before
     * the task runs are seen by the lookup.
     */
    private List<ProductIdentifier> products;

    public ProductListLoadTask(final ProductListCallback callback,
                               final Context context,
                               final List<ProductIdentifier> products
                               ) {
        super();
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
        this.products = products;
    }

    @Override
    protected List<BaseProduct> doInBackground(final Void... voids) {

        List<BaseProduct> items;

        if (isCancelled()) {
            items = new ArrayList<>();
        } else {
            final List<ProductIdentifier> products = this.products;
            items = new ArrayList<>(new ProductTable(DatabaseProvider.getInstance(contextRef.get()))
                    .findByIdentifiers(products));
        }

        return items;
    }

    @Override
    protected void onPostExecute(List<BaseProduct> items) {

        if (isCancelled()) {
            // currently nothing to do
        } else {
            if (items == null) {
                callback.onProductsLoaded(new ArrayList<BaseProduct>());
            } else {
                callback.onProductsLoaded(items);
            }
        }
    }

}
