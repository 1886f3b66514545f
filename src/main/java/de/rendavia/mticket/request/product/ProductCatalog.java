/*
 * Holds the products and the category tree that Gson fills from catalog and summary replies; the
 * no-argument constructor lets Gson create it, and the tree can be turned back into JSON for
 * storage or transfer.
 */
package de.rendavia.mticket.request.product;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;

import java.util.List;

public class ProductCatalog {

    private List<BaseProduct> products;

    private List<CategoryTreeItem> categoryTree;

    public ProductCatalog() {
    }

    public List<CategoryTreeItem> getCategoryTree() {
        return categoryTree;
    }

    public List<BaseProduct> getProducts() {
        return products;
    }

    public ProductCatalog(final List<BaseProduct> products,
            final List<CategoryTreeItem> categoryTree) {
        this.products = products;
        this.categoryTree = categoryTree;
    }

    public String serializeCategoryTree() {
        // Uses the shared Gson; a null tree gives the string "null".
        return GsonProvider.getGson().toJson(categoryTree);
    }
}
