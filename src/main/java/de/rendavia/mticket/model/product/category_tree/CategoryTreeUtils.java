/*
 * Recursive helpers over the category tree, a list of CategoryTreeItem in which CategoryNode holds
 * children and ProductNode is a leaf. Every method walks it depth-first, tells node kinds apart
 * with instanceof and ignores any other kind. attachProducts fills each product node with its
 * BaseProduct in place, and filterTree depends on that, since it drops product nodes that have no
 * product attached. The other methods only read the tree: they collect identifiers or categories,
 * search for a category or product, or find a product's parent categories.
 */
package de.rendavia.mticket.model.product.category_tree;

import androidx.annotation.NonNull;

import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory;
import de.rendavia.mticket.model.product.category_tree.app_models.CategoryIdentifier;

import java.util.ArrayList;
import java.util.List;

public class CategoryTreeUtils {

    // TODO: Find a more aesthetic solution that does not rely on blind casting

    @NonNull
    public static List<CategoryTreeItem> attachProducts(@NonNull List<CategoryTreeItem> treeItems,
                                                        @NonNull List<BaseProduct> products) {
        // Sets the product on every product node and descends into category nodes; the tree is
        // changed in place and the same list is returned. The inner loop does not stop at a match,
        // so if several products share an identifier, the last one in products is kept. Nodes with
        // no match keep whatever product they already had.
        for (CategoryTreeItem item : treeItems) {
            if (item instanceof CategoryNode) {
                final CategoryNode categoryNode = (CategoryNode) item;
                attachProducts(categoryNode.getItems(), products);
            } else if (item instanceof ProductNode) {
                final ProductNode productNode = (ProductNode) item;
                ProductIdentifier identifier = productNode.getProductIdentifier();

                for (BaseProduct product : products) {
                    if (identifier.equals(product.getProductIdentifier())) {
                        productNode.setBaseProduct(product);
                    }
                }
            }
        }
        return treeItems;
    }

    /**
     * Pre-order list of every product node's identifier, including nested ones; a product placed
     * in several categories appears once per placement.
     */
    public static List<ProductIdentifier> collectProductIdentifiers(List<CategoryTreeItem> treeItems) {
        List<ProductIdentifier> identifiers = new ArrayList<>();

        for (CategoryTreeItem item : treeItems) {
            if (item instanceof CategoryNode) {
                final List<CategoryTreeItem> categoryNodeItems = ((CategoryNode) item).getItems();
                identifiers.addAll(collectProductIdentifiers(categoryNodeItems));
            } else if (item instanceof ProductNode) {
                identifiers.add(((ProductNode) item).getProductIdentifier());
            }
        }

        return identifiers;
    }

    /**
     * True when a category node at any depth has an equal identifier; each node's own category is
     * checked before its subtree, and product nodes are skipped.
     */
    public static boolean hasCategory(@NonNull List<CategoryTreeItem> categoryTree,
                                      @NonNull CategoryIdentifier categoryIdentifier) {
        for (CategoryTreeItem treeItem : categoryTree) {

            if (treeItem instanceof CategoryNode) {
                final CategoryNode currentCategoryNode = (CategoryNode) treeItem;
                if (currentCategoryNode.getCategory().getIdentifier().equals(categoryIdentifier)) {
                    return true;
                } else {
                    final boolean hasCategory = hasCategory(((CategoryNode) treeItem).getItems(), categoryIdentifier);
                    if (hasCategory) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * True when a product node at any depth has an equal identifier, compared by ProductIdentifier
     * equality on type and service.
     */
    public static boolean hasProduct(@NonNull List<CategoryTreeItem> categoryTree,
                                     @NonNull ProductIdentifier productIdentifier) {
        for (CategoryTreeItem item : categoryTree) {
            if (item instanceof ProductNode) {
                final ProductNode productNode = (ProductNode) item;
                if (productNode.getProductIdentifier().equals(productIdentifier)) {
                    return true;
                }
            } else if (item instanceof CategoryNode) {
                final CategoryNode categoryNode = (CategoryNode) item;
                final List<CategoryTreeItem> children = categoryNode.getItems();

                if (hasProduct(children, productIdentifier)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Pre-order list of categories in which each category comes before its descendants, so A
     * holding B and a product, followed by C, gives [A, B, C]; product nodes add nothing.
     */
    public static List<AppCategory> flattenCategories(List<CategoryTreeItem> categoryTree) {
        ArrayList<AppCategory> categoryArrayList = new ArrayList<>();

        for (CategoryTreeItem item : categoryTree) {
            if (item instanceof CategoryNode) {
                final CategoryNode categoryNode = (CategoryNode) item;
                categoryArrayList.add(categoryNode.getCategory());
                final List<CategoryTreeItem> children = categoryNode.getItems();
                categoryArrayList.addAll(flattenCategories(children));
            }
        }

        return categoryArrayList;
    }

    /**
     * Returns the child list of the first category, in depth-first order, whose identifier
     * matches; a null tree gives an empty list.
     */
    public static List<CategoryTreeItem> findCategoryChildren(List<CategoryTreeItem> treeItems,
                                                              CategoryIdentifier categoryIdentifier) {
        if (treeItems == null) {
            return new ArrayList<>();
        }

        for (CategoryTreeItem item : treeItems) {
            if (item instanceof CategoryNode) {
                final CategoryNode categoryNode = (CategoryNode) item;
                final CategoryIdentifier identifier = categoryNode.getCategory().getIdentifier();
                if (identifier.equals(categoryIdentifier)) {
                    return categoryNode.getItems();
                } else {
                    List<CategoryTreeItem> subItems = findCategoryChildren(categoryNode.getItems(), categoryIdentifier);
                    // A deeper match with no children returns an empty list here, which looks the
                    // same as no match, so the search moves on to later siblings.
                    if (!subItems.isEmpty()) {
                        return subItems;
                    }
                }
            }
        }

        // The category tree does not contain the passed category or it has no children
        return new ArrayList<>();
    }

    public static List<AppCategory> findCategoryPaths(List<CategoryTreeItem> treeItems,
                                                      BaseProduct baseProduct) {
        // For every product node matching the product, only its direct parent category is
        // returned, one entry per placement: a product placed under A and under C inside B gives
        // [A, C]. Product nodes at the top level have no parent and add nothing. baseProduct must
        // not be null.
        return collectCategoryPaths(treeItems, null, baseProduct.getProductIdentifier());
    }

    private static List<AppCategory> collectCategoryPaths(List<CategoryTreeItem> treeItems, CategoryNode parentNode,
                                                          ProductIdentifier productIdentifier) {
        ArrayList<AppCategory> categoryArrayList = new ArrayList<>();

        // parentNode is the category whose item list is being scanned, or null at the top level.
        if (treeItems == null || treeItems.isEmpty()) {
            return categoryArrayList;
        }

        for (CategoryTreeItem item : treeItems) {
            if (item instanceof CategoryNode) {
                final CategoryNode categoryNode = (CategoryNode) item;
                categoryArrayList.addAll(
                        collectCategoryPaths(categoryNode.getItems(), categoryNode, productIdentifier));
            } else if (item instanceof ProductNode) {
                final ProductIdentifier nodeProductIdentifier = ((ProductNode) item).getProductIdentifier();
                if (nodeProductIdentifier.equals(productIdentifier) && parentNode != null) {
                    categoryArrayList.add(parentNode.getCategory());
                }
            }
        }


        return categoryArrayList;
    }

    /**
     * Purges all invalid products in a given category tree at a given timestamp.
     *
     * @param categoryTree the tree
     * @param timeStamp    timestamp to filter by
     * @return the tree containing only the products valid at the given timestamp.
     */
    public static List<CategoryTreeItem> filterTree(@NonNull List<CategoryTreeItem> categoryTree,
                                                    long timeStamp) {
        // Builds a new tree and leaves the input untouched, although kept product nodes are the
        // same instances. Product nodes without an attached product are dropped, so attachProducts
        // must run first, or every product disappears.
        final List<CategoryTreeItem> filteredTree = new ArrayList<>();

        for (CategoryTreeItem item : categoryTree) {
            if (item instanceof ProductNode) {
                final ProductNode productNode = (ProductNode) item;

                if (productNode.getBaseProduct() != null
                        && productNode.getBaseProduct().isValidAt(timeStamp)){
                    filteredTree.add(item);
                }
            } else if (item instanceof CategoryNode){
                final CategoryNode categoryNode = (CategoryNode) item;

                // Every category is copied even when all its children are filtered out, so empty
                // categories remain in the result.
                final CategoryNode filteredNode = new CategoryNode(categoryNode.getCategory());
                final List<CategoryTreeItem> children = filterTree(categoryNode.getItems(), timeStamp);

                filteredNode.addItems(children);
                filteredTree.add(filteredNode);
            }
        }

        return filteredTree;
    }
}
