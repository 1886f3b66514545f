/*
 * Wraps a saved favourite cart product as a choice-dialog entry. When picked, it builds a
 * ProductFragment that carries the product, switches it to dialog mode and hands it to the
 * navigator, which performs the actual navigation.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.DialogInterface;
import android.os.Bundle;

import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.DialogUtils;
import de.rendavia.mticket.model.cartprice.CartProduct;

class FavoriteProductItem extends DialogUtils.ChoiceItem {
    public final CartProduct product;
    public final TicketListNavigator navigator;

    public FavoriteProductItem(CharSequence charSequence, final CartProduct cartProduct, TicketListNavigator navigator) {
        super(charSequence);
        this.product = cartProduct;
        this.navigator = navigator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProductFragment fragment = new ProductFragment();
        Bundle argumentsFrag = fragment.getArguments();
        // A newly constructed fragment normally has no arguments yet, so a new Bundle is made; any
        // existing arguments are kept and extended.
        if (argumentsFrag == null) {
            argumentsFrag = new Bundle();
        }
        argumentsFrag.putParcelable(ProductFragment.CART_PRODUCT_KEY, product);
        fragment.setArguments(argumentsFrag);
        fragment.setDialogMode();
        navigator.openProduct(fragment);
    }
}
