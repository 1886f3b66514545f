/*
 * Loads top-seller products off the main thread. It reads the stored category tree JSON, parses it
 * into a catalog, and takes the children of the category with id "topseller" and type "tickeos".
 * It then collects their product identifiers and looks each one up in the local product table. The
 * products found go to the callback on the main thread.
 */
package de.rendavia.mticket.services.widget;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeUtils;
import de.rendavia.mticket.model.product.category_tree.app_models.CategoryIdentifier;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.request.product.ProductCatalog;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopSellerAsyncTask extends AsyncTask<Void, Void, List<BaseProduct>> {

    private static final String TOPSELLER_ID = "topseller";
    private static final String TOPSELLER_TYPE = "tickeos";
    /**
     * Weak, so get() returns null once the context has been collected.
     */
    private WeakReference<Context> applicationContext;

    private TopSellerCallback topSellerCallback;

    public TopSellerAsyncTask(TopSellerCallback topSellerCallback, Context context) {
        this.topSellerCallback = topSellerCallback;
        this.applicationContext = new WeakReference<>(context);
    }

    private List<ProductIdentifier> getServerTopSellerProductIdentifier() {
        String treeJson = MobileShopPrefs.getDecryptedString(applicationContext.get(), MobileShopPrefKey.CATEGORIES_TREE, "");
        ProductCatalog productCatalog = GsonProvider.getGson().fromJson(treeJson, ProductCatalog.class);
        // With no parsed catalog, the result is an empty identifier list, and the task delivers an
        // empty product list.
        if (productCatalog == null) {
            return new ArrayList<>();
        } else {
            return CategoryTreeUtils.collectProductIdentifiers(CategoryTreeUtils.findCategoryChildren(productCatalog.getCategoryTree(), new CategoryIdentifier(TOPSELLER_ID, TOPSELLER_TYPE)));
        }
    }

    private List<BaseProduct> getTopSellerProducts() {
        List<ProductIdentifier> serverTopSellerIds = getServerTopSellerProductIdentifier();
        List<BaseProduct> dbTopSellerProducts = new ArrayList<>();

        // Product rows come from the local database, not from the server.
        ProductTable productTable = new ProductTable(DatabaseProvider.getInstance(applicationContext.get()));

        BaseProduct product;
        for (ProductIdentifier id : serverTopSellerIds) {
            product = productTable.findByIdentifier(id);
            // Identifiers with no local product are skipped; the rest keep the catalog's order.
            if (product != null) dbTopSellerProducts.add(product);
        }
        return dbTopSellerProducts;
    }


    @Override
    public List<BaseProduct> doInBackground(Void... args) {
        return getTopSellerProducts();
    }

    @Override
    public void onPostExecute(List<BaseProduct> result) {
        super.onPostExecute(result);
        // Runs on the main thread with the list built in doInBackground.
        topSellerCallback.onTopSellerLoaded(result);
    }
}
