/*
 * Plain stand-in for Google Pay's com.google.android.gms.wallet.PaymentsClient (play-services-wallet is not
 * served to this build). Google Pay is not available here: isReadyToPay answers false and loadPaymentData
 * fails, so nothing is paid. Only a test's own call of setPaymentDataForTest makes it answer ready and hand
 * out that payment data.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    private static volatile String testPaymentData;

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** For tests only: with a payment data JSON the client is ready and pays with it; null makes it unpaid again. */
    public static void setPaymentDataForTest(String paymentDataJson) {
        testPaymentData = paymentDataJson;
    }

    public int getEnvironment() {
        return environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(testPaymentData != null);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String json = testPaymentData;
        if (json == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")));
        }
        return Tasks.forResult(new PaymentData(json));
    }
}
