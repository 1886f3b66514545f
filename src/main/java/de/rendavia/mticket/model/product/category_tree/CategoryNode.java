/*
 * Branch of the category tree: one category plus its ordered children, each a CategoryNode or a
 * ProductNode.
 */
package de.rendavia.mticket.model.product.category_tree;

import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryNode implements CategoryTreeItem {

    private AppCategory category;
    private List<CategoryTreeItem> items = new ArrayList<>();

    public CategoryNode (AppCategory category) {
        this.category = category;
    }

    public void addItems(List<CategoryTreeItem> items) {
        this.items.addAll(items);
    }

    /**
     * Returns the field itself rather than a copy, so callers that change the list change this
     * node.
     */
    public List<CategoryTreeItem> getItems() {
        return items;
    }

    public AppCategory getCategory() {
        return category;
    }
}
