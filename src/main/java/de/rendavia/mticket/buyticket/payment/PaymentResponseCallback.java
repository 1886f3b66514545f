/*
 * Processes the PaymentMethodIdResponse of the request started by
 * PaymentParameterFragment.submitRedirect. Field errors are shown in the form. A browser response
 * opens a payment link outside buy mode or forwards the browser data with the buy request in buy
 * mode. Otherwise the method counts as added: the fragment is popped and an added result is
 * delivered. onTaskDone restores the progress and button state.
 */
package de.rendavia.mticket.buyticket.payment;

import android.app.Activity;

import de.rendavia.mticket.model.payment.PaymentMethodIdResponse;
import de.rendavia.mticket.model.payment.PaymentRedirectInfo;
import de.rendavia.mticket.request.ErrorListener;

class PaymentResponseCallback extends BasePaymentFragment.CancelAwareRequest {
    public final PaymentParameterFragment fragment;

    public PaymentResponseCallback(PaymentParameterFragment paymentParameterFragment, ErrorListener errorListener) {
        // CancelAwareRequest is an inner class of BasePaymentFragment, so the fragment must be
        // given as the enclosing instance.
        paymentParameterFragment.super(errorListener);
        this.fragment = paymentParameterFragment;
    }

    @Override
    public void onTaskDone() {
        // The fragment's UI is restored before the base class finishes the task.
        this.fragment.onPaymentCancelled();
        super.onTaskDone();
    }

    @Override
    public void onSuccess(Object paymentResponse) {
        // Any other response type throws ClassCastException, and a null response is ignored.
        PaymentMethodIdResponse mPaymentResponse = (PaymentMethodIdResponse) paymentResponse;
        // check for errors
        if (mPaymentResponse != null) {
            if (mPaymentResponse.hasErrors()) {
                PaymentParameterFragment.getFieldHandler(this.fragment).handleErrors(mPaymentResponse.getErrors());
            } else {
                // In buy mode with no buy request, a browser response causes no action.
                if (mPaymentResponse.hasBrowser()) {
                    if (!PaymentParameterFragment.isBuyMode(this.fragment)) {
                        PaymentRedirectInfo selection = new PaymentRedirectInfo(mPaymentResponse.getMethodId(),
                                null, null);
                        this.fragment.openPaymentLink(mPaymentResponse.getBrowser(), selection);
                    } else if (PaymentParameterFragment.getBuyItem(this.fragment) != null) {
                        PaymentParameterFragment.forwardBrowserData(this.fragment, mPaymentResponse.getBrowser(), PaymentParameterFragment.getBuyItem(this.fragment));
                    }
                } else {
                    // The added dialog appears only outside buy mode, but the added result is
                    // delivered in both modes after popping.
                    if (!PaymentParameterFragment.isBuyMode(this.fragment)) {
                        this.fragment.showPaymentAddedDialog(mPaymentResponse.getMethod());
                    }
                    this.fragment.getEosFragmentManager().popBackStack();
                    PaymentParameterFragment.forwardResult(this.fragment, Activity.RESULT_OK, "de.tickeos.mobile.android.payment.added", mPaymentResponse);
                }
            }
        }
    }
}
