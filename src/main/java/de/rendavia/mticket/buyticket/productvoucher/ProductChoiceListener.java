/*
 * Handles a tap in the product choice dialog: the tapped position indexes the stored product list,
 * and that entry's identifier opens its product before the dialog closes.
 */
package de.rendavia.mticket.buyticket.productvoucher;

import android.content.DialogInterface;

import de.rendavia.mticket.model.cartprice.CartPriceEntry;

import java.util.List;

class ProductChoiceListener implements DialogInterface.OnClickListener {
    public final ProductVoucherFragment fragment;
    public final List products;

    public ProductChoiceListener(ProductVoucherFragment fragment, List availableProducts) {
        this.fragment = fragment;
        this.products = availableProducts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Assumes that positions follow the order of the ticket names shown in the dialog.
        CartPriceEntry selectedProduct = (CartPriceEntry) products.get(which);
        ProductVoucherFragment.onProductSelected(fragment, selectedProduct.getIdentifier());
        dialog.dismiss();
        ProductVoucherFragment.getVoucherEditText(fragment).requestFocus();
    }
}
