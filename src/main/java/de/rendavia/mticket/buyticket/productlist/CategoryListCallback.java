/*
 * Receives the start and the result of a LoadCategoriesTask, whose finished list is never null.
 */
package de.rendavia.mticket.buyticket.productlist;

import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;

import java.util.List;

public interface CategoryListCallback {
    void onLoadStarted();
    void onLoadFinished(List<CategoryTreeItem> categoryTreeItems);
}
