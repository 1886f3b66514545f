/*
 * Plain stand-in for Google Pay's com.google.android.gms.wallet.PaymentDataRequest (play-services-wallet is
 * not served to this build): keeps the request's JSON.
 */
package com.google.android.gms.wallet;

public final class PaymentDataRequest {

    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
