package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public interface PaymentService {

    /**
     * @param context Context
     * Starts the payment service.
     */
    void onCreate(Context context);

    /**
     * @return A String which identifies this payment service
     */
    String getPaymentServiceKey();

    /**
     * @param context The activity from which the payment is started
     * @param merchant The recipient of the payment
     * @param price The price to be payed
     * @param continuation The continuation which should be invoked in order to return
     *                     the payment result
     * @return A payment result containing either an exception or the transaction id
     */
    Object pay_BWLJW6A(Activity context, String merchant, String price, Continuation<? super Result<String>> continuation);

    /**
     * @param merchant The recipient which should the user be able to pay by this payment service
     * @param continuation The continuation which should be invoked in order to return the test result
     * @return whether the user is able to pay with this payment service or not
     */
    Object testPaymentAvailable(String merchant, Continuation<? super Boolean> continuation);
}
