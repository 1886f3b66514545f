/*
 * Decides whether the payment shortcut can be offered by chaining backend switches, auth type,
 * default payment, a single-product rule, vouchers and price errors into one flag. The flag is a
 * field kept across calls, so once a call yields false, every later call on the same instance
 * returns false too.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.session.MobileShopAuthType;

class PaymentAvailabilityChecker {
    private boolean available = true;

    public PaymentAvailabilityChecker() {
    }

    public boolean isPaymentAvailable(MobileShopAuthType mobileShopAuthType, boolean inSettings, String token, CartPriceResult cartPriceResult, String defaultPayment) {
        available = available && BackendRegistry.getActiveBackend().isPaymentShortcutEnabled();

        // Check default payment if not authorized
        if (available && mobileShopAuthType != MobileShopAuthType.AUTHORIZATION) {
            // Without AUTHORIZATION, a usable default payment from settings is required.
            // defaultPayment is dereferenced only when inSettings and the backend's usable flag
            // are both true.
            if (!inSettings || !BackendRegistry.getActiveBackend().isDefaultPaymentUsable() || defaultPayment.equals("none")) {
                available = false;
            }
        }

        Cart cart = cartPriceResult.getCart();
        if (available) {
            if (BackendRegistry.getActiveBackend().isSingleProductRestricted()) {
                available = isSelectionValid(cart, token);
            } else {
                available = true;
            }
        }

        available = available && !cart.hasVouchers();

        available = available && !cartPriceResult.hasErrors();

        return available;
    }

    /**
     * An empty cart passes, one product passes only if its guid equals selection, and two or more
     * products fail.
     */
    private boolean isSelectionValid(Cart cart, String selection){
        int productCount = cart.getProducts().size();
        if(productCount > 0) {
            if(productCount > 1 || cart.getProductByGuid(selection) == null) {
                return false;
            }
        }
        return true;
    }

}
