/*
 * Loads the category tree off the main thread from an encrypted shared preference holding
 * ProductCatalog JSON, then hands the tree to the callback on the main thread. An empty stored
 * value gives an empty list, and a null result is delivered as an empty list. A cancelled task
 * never calls back.
 */
package de.rendavia.mticket.model.product.category_tree;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.product.ProductCatalog;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryTreeLoadTask extends AsyncTask<Void, Void, List<CategoryTreeItem>> {

    private CategoryTreeCallback categoryTreeCallback;
    /**
     * Held weakly so that the running task does not keep the context reachable.
     */
    private WeakReference<Context> applicationContext;

    public CategoryTreeLoadTask(CategoryTreeCallback categoryTreeCallback, Context applicationContext) {
        this.categoryTreeCallback = categoryTreeCallback;
        this.applicationContext = new WeakReference<>(applicationContext);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public List<CategoryTreeItem> doInBackground(Void... params) {
        if (isCancelled()) {
            return new ArrayList<>();
        }
        String jsonCategoriesTree = MobileShopPrefs.getDecryptedString(applicationContext.get(),
                MobileShopPrefKey.CATEGORIES_TREE, "");

        // The empty-string default stands for a tree that was never stored.
        if (jsonCategoriesTree.equals("")) {
            return new ArrayList<>();
        } else {
            Gson gson = GsonProvider.getGson();
            final ProductCatalog productCatalog = gson.fromJson(jsonCategoriesTree, ProductCatalog.class);
            return productCatalog.getCategoryTree();
        }
    }

    @Override
    public void onPostExecute(List<CategoryTreeItem> categories) {
        if (!isCancelled()) {
            // Replacing null with an empty list means the callback never receives null.
            if (categories == null) {
                categoryTreeCallback.onCategoriesLoaded(Collections.emptyList());
            } else {
                categoryTreeCallback.onCategoriesLoaded(categories);
            }
        }
    }
}
