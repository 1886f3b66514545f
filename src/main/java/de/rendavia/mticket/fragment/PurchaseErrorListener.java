/*
 * Callbacks a PurchaseErrorHandler makes: before handling starts, for unhandled status codes,
 * before and during a retry, and when the user cancels.
 */
package de.rendavia.mticket.fragment;

import de.rendavia.mticket.fragment.context.CartContextSource;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.request.HttpResponseStatus;

public interface PurchaseErrorListener {

    void onStartingErrorHandling();

    void onUnhandledError(HttpResponseStatus status);

    void onPrePurchaseRetry();

    void onExecutePurchaseRetry(CartContextSource purchaseContext, BuyRequestBody purchase);

    void onPurchaseCanceled();
}
