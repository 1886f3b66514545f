/*
 * Callback for the resend-mail HttpRequestTask. It is typed Void, so no response body is expected,
 * and an expired session is reported only through the error log.
 */
package de.rendavia.mticket.dialog;

import de.rendavia.mticket.common.LogCat;

import app.talnolor.ApiResponse;
import app.talnolor.HttpRequestTask;

class ResubmitMailCallback implements HttpRequestTask.Callback<Void> {

    public ResubmitMailCallback(ResubmitMailAction action) {
    }

    @Override
    public void onResponse(ApiResponse<Void> response) {
    }

    @Override
    public void onSessionExpired() {
        LogCat.e("ResubmitMailAction", "onAuthRequired");
    }
}
