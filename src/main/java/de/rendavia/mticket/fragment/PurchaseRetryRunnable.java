/*
 * Delayed task posted by PurchaseErrorHandler.retryPurchase. When it runs, it gets the handler's
 * listener and cart context through static accessors and asks the listener to retry the stored
 * purchase.
 */
package de.rendavia.mticket.fragment;

import de.rendavia.mticket.model.buy.BuyRequestBody;

class PurchaseRetryRunnable implements Runnable {
    public final PurchaseErrorHandler handler;
    public final BuyRequestBody purchase;

    public PurchaseRetryRunnable(PurchaseErrorHandler handler, BuyRequestBody purchase) {
        this.handler = handler;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        PurchaseErrorHandler.getListener(this.handler).onExecutePurchaseRetry(PurchaseErrorHandler.getPurchaseContext(this.handler), this.purchase);
    }
}
