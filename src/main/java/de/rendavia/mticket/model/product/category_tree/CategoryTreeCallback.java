/*
 * Receives the category tree once CategoryTreeLoadTask has finished loading it.
 */
package de.rendavia.mticket.model.product.category_tree;

import java.util.List;

public interface CategoryTreeCallback {

    void onCategoriesLoaded(List<CategoryTreeItem> categories);
}
