/*
 * Receives products from ProductListLoadTask, which passes an empty list instead of null.
 */
package de.rendavia.mticket.buyticket.dashboard;

import de.rendavia.mticket.model.product.BaseProduct;

import java.util.List;

public interface ProductListCallback {

    void onProductsLoaded(List<BaseProduct> products);

}
