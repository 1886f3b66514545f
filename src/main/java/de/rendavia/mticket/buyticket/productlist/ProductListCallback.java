package de.rendavia.mticket.buyticket.productlist;

/**
 * Declares no methods; FavoriteListFragment implements it and LoadProductsTask receives it as its
 * callback.
 */
public interface ProductListCallback {
}
