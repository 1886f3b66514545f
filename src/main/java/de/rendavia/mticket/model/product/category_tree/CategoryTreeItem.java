package de.rendavia.mticket.model.product.category_tree;

/**
 * Common type for tree nodes; code tells them apart with instanceof.
 */
public interface CategoryTreeItem {
    // Empty marker interface
}
