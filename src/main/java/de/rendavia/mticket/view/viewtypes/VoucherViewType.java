/*
 * Product summary row for a voucher that, when locked, offers removal on long press: a
 * confirmation dialog removes every voucher with the row's code from the current price request
 * cart and then notifies the field view's listeners.
 */
package de.rendavia.mticket.view.viewtypes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartPriceGroup;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.view.FieldView;
import de.tickeos.mobile.android.R;

import java.util.Iterator;

public class VoucherViewType extends ProductSummaryViewType {


    public VoucherViewType(FieldView baseView) {
        super(baseView);
    }


    @Override
    public boolean onLongClick(View v) {
        // Unlocked rows return false so the long press is not consumed.
        if (isLocked()) {

            // The block's client must be a BaseCartFragment for this cast; the cart request is
            // taken now, but its cart and the row value are read only when the user confirms.
            final BaseCartFragment cartFragment = (BaseCartFragment) getFieldView().getBlock().getClient();
            final TransactionCart transactionCart = cartFragment.getCartContextProvider().getCartContext().getCartPriceRequestBody();

            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.dialog_cart_remove_voucher_title)
                    .setMessage(getContext().getResources().getString(R.string.dialog_cart_remove_voucher)).setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Cart cart = transactionCart.getCart();
                    final String code = getValue();

                    final Iterator<CartPriceGroup> cartPriceGroupIterator = cart.getVouchers().iterator();
                    // Removing through the iterator avoids a ConcurrentModificationException, and
                    // the loop continues, so all matches go, compared ignoring case.
                    while (cartPriceGroupIterator.hasNext()) {
                        final CartPriceGroup cartPriceGroup = cartPriceGroupIterator.next();
                        if (cartPriceGroup.getCode().equalsIgnoreCase(code)) {
                            cartPriceGroupIterator.remove();
                        }
                    }

                    getFieldView().notifyListeners();
                }
            }).setNegativeButton(R.string.dialog_cancel, null).show();
            return true;
        }
        return false;
    }
}
