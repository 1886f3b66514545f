/*
 * Decides how a failed purchase request is answered. Status codes 1, 3 and 500, or any error once
 * a retry has begun, open a non-cancelable retry dialog; other codes go to the listener. Choosing
 * retry marks the handler as retrying, clears the session's purchase-confirmed flag and has the
 * listener run the purchase again. The retry runs at once or after the backend's retry delay,
 * measured from when the purchase started. The static accessors let PurchaseRetryRunnable reach
 * the listener and cart context for a delayed retry.
 */
package de.rendavia.mticket.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.context.CartContextSource;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

public class PurchaseErrorHandler {

    private final Context context;

    private final CartContextSource purchaseContext;

    private final PurchaseErrorListener listener;

    private AlertDialog errorDialog;

    /**
     * Set by retryPurchase and never reset here. Once it is true, every later error on this
     * handler shows the retry dialog whatever its status code.
     */
    private boolean retrying = false;

    public PurchaseErrorHandler(Context context, CartContextSource purchaseContext,
                                PurchaseErrorListener errorListener) {
        this.context = context;
        this.purchaseContext = purchaseContext;
        this.listener = errorListener;
    }

    public void handleError(HttpResponseStatus status, BuyRequestBody purchase) {
        // A null listener is tolerated here and for unhandled errors, but the dialog buttons and
        // retryPurchase call it directly and need it to be non-null.
        if (listener != null) {
            listener.onStartingErrorHandling();
        }
        if (retrying) {
            showRetryDialog(purchase);
        } else {
            switch (status.getStatusCode()) {
                // These three codes count as retryable; any other, for example 404, goes to
                // onUnhandledError.
                case 1:
                case 3:
                case 500:
                    showRetryDialog(purchase);
                    break;
                default:
                    if (listener != null) {
                        listener.onUnhandledError(status);
                    }
                    break;
            }
        }
    }

    private void showRetryDialog(final BuyRequestBody purchase) {
        String title = context.getString(R.string.error_network_unreachable_title);
        String message = context.getString(R.string.error_network_buy_timeout);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.error_network_buy_timeout_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                retryPurchase(PurchaseErrorHandler.this, purchase);
            }
        });
        builder.setNegativeButton(R.string.error_network_buy_timeout_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPurchaseCanceled();
            }
        });
        // Not cancelable, so the back key cannot close it and the user must choose retry or
        // cancel.
        builder.setCancelable(false);
        // The shown dialog is kept so that isDialogShowing can report on it.
        errorDialog = builder.show();

        TrackerRegistry.getTracker().trackErrorEvent("global", message);
    }

    public boolean isDialogShowing() {
        return (errorDialog != null) && errorDialog.isShowing();
    }

    public static PurchaseErrorListener getListener(PurchaseErrorHandler handler) {
        return handler.listener;
    }

    public static CartContextSource getPurchaseContext(PurchaseErrorHandler handler) {
        return handler.purchaseContext;
    }

    /**
     * Flags the handler as retrying before it notifies the listener, so any error from the retried
     * purchase leads back to the retry dialog.
     */
    public static void retryPurchase(PurchaseErrorHandler handler, BuyRequestBody purchase) {
        LogCat.i("PurchaseErrorHandler", "retryPurchase()");
        handler.retrying = true;
        handler.listener.onPrePurchaseRetry();
        // The deadline is buyStarted plus the backend retry delay, in milliseconds. With a start
        // of 10,000, a delay of 30,000 and now at 25,000, the retry is posted 15,000 ms later; at
        // 45,000 it runs at once. When now equals the deadline, a zero delay is posted.
        long firstDate = purchase.getBuyStarted();

        //reset PurchaseConfirmed flag in SessionManager
        SessionManager.setPurchaseConfirmed(handler.context, false);

        //Purchase should be retried immediately
        if (System.currentTimeMillis() > firstDate + BackendRegistry.getActiveBackend().getPurchaseRetryDelay()) {
            handler.listener.onExecutePurchaseRetry(handler.purchaseContext, purchase);
        } else {
            //Purchase should be retried "in" some time
            long time = (firstDate + BackendRegistry.getActiveBackend().getPurchaseRetryDelay()
                    - System.currentTimeMillis());
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the UI thread that delivers the dialog click.
            android.os.Handler delayHandler = new android.os.Handler();
            delayHandler.postDelayed(new PurchaseRetryRunnable(handler, purchase), time);
        }
    }
}
