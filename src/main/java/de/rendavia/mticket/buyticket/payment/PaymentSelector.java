/*
 * Picks a payment method to use without asking the user: a single usable method, or a usable
 * customer default when several exist. A method counts as usable when it is selectable and
 * PaymentAvailabilityChecker reports reason code 0 for its needed features.
 */
package de.rendavia.mticket.buyticket.payment;

import android.content.Context;

import de.rendavia.mticket.PaymentAvailabilityChecker;
import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.model.payment.PaymentMethod;

import java.util.List;

public class PaymentSelector {

    /**
     * Returns the first method that is both the customer default and usable, or null.
     */
    private static PaymentMethod findDefaultPayment(Context context,
            List<PaymentMethod> payments) {
        if (payments != null) {
            for (PaymentMethod payment : payments) {
                if (payment.isCustomerDefault() & isPaymentUsable(context, payment)) {
                    return payment;
                }
            }
        }
        return null;
    }

    public static boolean isPaymentUsable(Context context, PaymentMethod payment) {
        final boolean payable = payment.isSelectable();
        if (payable) {
            final int reasonCode = new PaymentAvailabilityChecker(context)
                    .findReasonCode(payment.getNeededFeatures());
            if (reasonCode == 0) {
                return true;
            }
        }
        return false;
    }

    public static PaymentMethod findSelectablePayment(Context context,
            List<PaymentMethod> paymentMethods) {
        // Null or empty lists yield null.
        if (CollectionUtils.isNullOrEmpty(paymentMethods)) {
            return null;
        }
        // found exactly one usable payment?
        if (paymentMethods.size() == 1) {
            // A single method is returned only if usable, whether or not it is the default; e.g.
            // three methods with no usable default give null.
            final PaymentMethod method = paymentMethods.get(0);
            if (isPaymentUsable(context, method)) {
                return method;
            }
        } else {
            boolean foundDefaultPaymentMethod = findDefaultPayment(context, paymentMethods) != null;
            if (foundDefaultPaymentMethod) {
                return findDefaultPayment(context, paymentMethods);
            }
        }
        return null;
    }
}
