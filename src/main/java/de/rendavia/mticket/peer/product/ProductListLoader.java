/*
 * Loads the products returned by ProductTable.findAll off the main thread and hands the list to a
 * callback on the main thread. loadProducts creates a new AsyncTask on each call, because an
 * AsyncTask instance can run only once. The task holds the context weakly and opens the database
 * through its application context.
 */
package de.rendavia.mticket.peer.product;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.BaseProduct;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProductListLoader
{
    private Context context;

    public ProductListLoader(Context context)
    {
        this.context = context;
    }

    public void loadProducts(ResponseCallback<List<BaseProduct>> callback)
    {
        LoadProductsTask loadProductsTask = new LoadProductsTask(context, callback);
        // doInBackground runs on a worker thread; onPostExecute then delivers the list on the main
        // thread.
        loadProductsTask.execute();
    }

    public class LoadProductsTask extends AsyncTask<Void, Void, List<BaseProduct>>
    {
        private WeakReference<Context> contextRef;
        private ResponseCallback<List<BaseProduct>> callback;

        public LoadProductsTask(Context context, ResponseCallback<List<BaseProduct>> callback)
        {
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        public List<BaseProduct> doInBackground(Void... voids)
        {
            ProductTable productTable = new ProductTable(DatabaseProvider.getInstance(contextRef.get().getApplicationContext()));
            return productTable.findAll();
        }

        @Override
        public void onPostExecute(List<BaseProduct> baseProducts)
        {
            callback.onSuccess(baseProducts);
            super.onPostExecute(baseProducts);
        }
    }
}
