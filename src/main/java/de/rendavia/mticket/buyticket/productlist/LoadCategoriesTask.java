/*
 * Loads the category tree in the background. It parses the catalog JSON stored in the encrypted
 * preferences, looks up the products named anywhere in the tree from the database, and attaches
 * them to the tree. It then filters the tree using the value from
 * ServerTimeManager.getServerTimeMillis(). onPreExecute reports the start to the callback, and
 * onPostExecute delivers the result unless the task was cancelled.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeUtils;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.request.product.ProductCatalog;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadCategoriesTask extends AsyncTask<Void, Void, List<CategoryTreeItem>> {

    private CategoryListCallback callback;

    /**
     * Holds the context passed in, not its application context, and only weakly.
     */
    private WeakReference<Context> contextRef;

    public LoadCategoriesTask(CategoryListCallback callback, Context context){
        super();

        this.callback = callback;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public List<CategoryTreeItem> doInBackground(Void... voids) {
        // A task cancelled before it starts returns an empty list without touching the preferences
        // or the database.
        if(isCancelled()){
            return new ArrayList<>();
        }

        // When the preference is absent the given default comes back, and the else branch then
        // returns an empty list.
        String jsonPrefs = MobileShopPrefs.getDecryptedString(contextRef.get(), MobileShopPrefKey.CATEGORIES_TREE, "");

        if(!jsonPrefs.equals("")){

            // The stored text is read as a whole ProductCatalog, and only its category tree is
            // kept.
            List<CategoryTreeItem> tree = GsonProvider.getGson()
                    .fromJson(jsonPrefs, ProductCatalog.class)
                    .getCategoryTree();

            // getting all product identifiers in the tree, then retrieving products
            // for those from the database
            final List<ProductIdentifier> productIdentifiers = CategoryTreeUtils.collectProductIdentifiers(tree);

            // One database query covers all identifiers collected from the tree, rather than one
            // query per node.
            final List<BaseProduct> products = new ProductTable(DatabaseProvider.getInstance(contextRef.get()))
                    .findByIdentifiers(productIdentifiers);

            // merging "raw" product data with the structure of categories, filtering some bits
            final List<CategoryTreeItem> completeTree =
                    CategoryTreeUtils.attachProducts(tree, products);

            final List<CategoryTreeItem> requestedCopy =
                    CategoryTreeUtils.filterTree(completeTree, ServerTimeManager.getServerTimeMillis());

            return requestedCopy;

        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void onPostExecute(List<CategoryTreeItem> categoryItems) {
        if(!isCancelled()){
            // A null result is replaced by an empty list, so callers of onLoadFinished never
            // receive null.
            if(categoryItems == null){
                callback.onLoadFinished(Collections.<CategoryTreeItem>emptyList());
            } else {
                callback.onLoadFinished(categoryItems);
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground, so onLoadStarted always precedes
        // onLoadFinished.
        callback.onLoadStarted();
    }

}
