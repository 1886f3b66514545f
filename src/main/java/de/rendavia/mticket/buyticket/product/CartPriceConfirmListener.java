/*
 * Runs when the user confirms a similar purchase in a dialog. It marks the matching product in the
 * current cart price result as confirmed, then builds a fresh cart product with the same flags and
 * sends it to validation, with index as the request code.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.DialogInterface;

import de.rendavia.mticket.model.cartprice.CartProduct;

class CartPriceConfirmListener implements DialogInterface.OnClickListener {

    public final ProductFragment parent;
    public final int index;

    public CartPriceConfirmListener(ProductFragment parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CartProduct product = ProductFragment.getCartPriceResult(parent).getCart().getProductByGuid(ProductFragment.getGuid(parent));
        // Nothing happens if no cart product has the fragment's guid, or if no new cart product
        // can be built.
        if (product != null) {
            product.setSimilarPurchaseConfirmed(true);
            CartProduct cartProduct = ProductFragment.createCartProduct(parent, false, false);
            if (cartProduct != null) {
                cartProduct.setSimilarPurchase(true);
                cartProduct.setSimilarPurchaseConfirmed(true);
                ProductFragment.validateCartProduct(parent, cartProduct, index);
            }
        }
    }
}
