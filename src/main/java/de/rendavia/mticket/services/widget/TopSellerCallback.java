package de.rendavia.mticket.services.widget;

import de.rendavia.mticket.model.product.BaseProduct;

import java.util.List;

/**
 * Receives the top-seller products once TopSellerAsyncTask has finished loading them.
 */
public interface TopSellerCallback {
    void onTopSellerLoaded(List<BaseProduct> productList);
}
