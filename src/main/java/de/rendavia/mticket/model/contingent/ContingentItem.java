package de.rendavia.mticket.model.contingent;

import de.rendavia.mticket.model.cartprice.CartProduct;

/**
 * The backend's answer to a contingent request: the cart product with its parameters updated to
 * the contingent (e.g. the seat or quota) that was reserved for it.
 */
public class ContingentItem {

    private CartProduct product;

    public CartProduct getProduct() {
        return product;
    }
}
