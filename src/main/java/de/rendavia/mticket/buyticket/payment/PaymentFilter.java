/*
 * Chooses which payment methods to offer for quick checkout. A single check on the whole cart
 * gates the result first. After that, each payment is kept only if it passes several checks of its
 * own. If the gate fails, or no payment matches, the caller gets an empty list rather than null.
 */
package de.rendavia.mticket.buyticket.payment;


import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.session.MobileShopAuthType;

import java.util.ArrayList;
import java.util.List;

public class PaymentFilter {

    public List<PaymentMethod> filterPayments(
            List<PaymentMethod> payments,
            CartPriceResult cartPrice,
            MobileShopAuthType authType,
            String productId,
            Boolean bMobileAccountAvailable,
            de.rendavia.mticket.PaymentAvailabilityChecker availabilityChecker,

            String mShortBarcode
    ) {
        // This checker is this package's class and runs the cart-level check; the
        // availabilityChecker parameter is a different type used per payment.
        PaymentAvailabilityChecker paymentAvailabilityChecker = new PaymentAvailabilityChecker();
        List<PaymentMethod> filteredPayments = new ArrayList<>();
        // payments are only offered when the availability check passes
        if (paymentAvailabilityChecker.isPaymentAvailable(authType, bMobileAccountAvailable, productId, cartPrice, mShortBarcode)) {
            for (PaymentMethod payment : payments) {
                // A reason code of 0 from findReasonCode means none of the payment's needed
                // features are blocking it.
                if ((payment.isQuickCheckoutSupported() || payment.isCustomerDefault()) && !payment.hasAlwaysCondition() && payment.isSelectable() && availabilityChecker.findReasonCode(payment.getNeededFeatures()) == 0) {
                    filteredPayments.add(payment);
                }
            }
        }

        return filteredPayments;
    }


}
