/*
 * Leaf of the category tree holding the identifier given at construction and the BaseProduct that
 * CategoryTreeUtils.attachProducts attaches later; the product stays null until then, and
 * filterTree drops nodes whose product is still null.
 */
package de.rendavia.mticket.model.product.category_tree;

import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;

public class ProductNode implements CategoryTreeItem {

    private ProductIdentifier productIdentifier;
    private BaseProduct baseProduct;

    public ProductNode(ProductIdentifier productIdentifier) {
        this.productIdentifier = productIdentifier;

    }

    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }

    public void setBaseProduct(BaseProduct baseProduct) {
        this.baseProduct = baseProduct;
    }

    public BaseProduct getBaseProduct() {
        return baseProduct;
    }
}
