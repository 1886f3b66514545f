/*
 * Sends a logout request, and every outcome it handles leads to the same local cleanup. Success,
 * an empty result and cancellation each start LogoutCleanupTask, so local data is wiped even when
 * the server logout does not succeed. super receives null for both of its arguments.
 */
package de.rendavia.mticket.session;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;

import app.talnolor.ApiResponse;
import app.talnolor.LoginCallback;

class LogoutRequest extends HttpRequestTask<Void> {

    public final Context context;

    public LogoutRequest(LoginCallback callback, ErrorListener errorListener, Context context) {
        super(null, null);
        this.context = context;
    }

    private void startLogoutCleanup() {
        // The thread-pool executor runs the cleanup in parallel instead of queuing it behind other
        // tasks on the serial default executor.
        new LogoutCleanupTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSuccess(Void response) {
        LogCat.v("MobileShopSession", "LogoutRequest successful response=" + response);
        startLogoutCleanup();
    }

    @Override
    public void onEmptyResult(ApiResponse result) {
        LogCat.v("MobileShopSession", "LogoutRequest failed result=" + result);
        startLogoutCleanup();
    }

    @Override
    public void onCancelled() {
        LogCat.v("MobileShopSession", "LogoutRequest doAuth");
        startLogoutCleanup();
    }
}
