/*
 * Picks one of six next step codes from a cart price result; the checks run in a fixed order and
 * the first one that matches wins.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.Context;

import de.rendavia.mticket.buyticket.payment.PaymentSelector;
import de.rendavia.mticket.fragment.context.CartContextSource;
import de.rendavia.mticket.model.cartprice.CartPriceResult;

public class ProductActionResolver {

    // Maps the state of the cart price result to a numeric next step code.
    public static int resolveNextStep(Context context, CartPriceResult cartPriceResult, CartContextSource contextSource, boolean isPurchasable) {
        // 5 means there is no result at all, 0 means the cart is purchasable (this beats account
        // errors), 1 means account errors, and 4 is the fallback.
        if (cartPriceResult == null) {
            return 5;
        } else if (isPurchasable) {
            return 0;
        } else if (cartPriceResult.hasAccountErrors()) {
            return 1;
        } else if (contextSource != null &&
                (contextSource.getCartContext() == null || contextSource.getCartContext().getPayment() == null)) {
            // Payment is checked only when a context source exists that has no cart context or no
            // payment. 3 means no payment methods, and 2 means methods exist but none is
            // selectable. For example, a result without account errors and a null contextSource
            // gives 4.
            if (!cartPriceResult.hasPaymentMethods()) {
                return 3;
            } else {
                if (PaymentSelector.findSelectablePayment(context, cartPriceResult.getPaymentMethods()) == null) {
                    return 2;
                }
            }
        }

        return 4;
    }

}
