/*
 * Deprecated callback interface that reports Google Pay results and errors through listener
 * objects.
 */
package app.talnolor;

import de.talnolor.googlepay.GooglePayService;

@Deprecated
public interface GooglePayListener {
    void onPaymentResult(ActivityResultListener resultListener);

    void onPaymentError(GooglePayService.PaymentResultListener listener);
}
