package app.talnolor;

import android.view.View;

import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.model.payment.PaymentMethod;

/**
 * Click on a row of the payment list: hands the row's payment method to the list
 * (PaymentListFragment.onPaymentRowClick). Row kind 0 is the only kind the list creates.
 */
public final class PaymentClickListener implements View.OnClickListener {

    private final int kind;
    private final PaymentListFragment fragment;
    private final PaymentMethod payment;

    public PaymentClickListener(int kind, PaymentListFragment fragment, PaymentMethod payment) {
        this.kind = kind;
        this.fragment = fragment;
        this.payment = payment;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            PaymentListFragment.onPaymentRowClick(fragment, payment, view);
        }
    }
}
