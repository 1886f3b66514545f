/*
 * Handles the reply to a cart price request made while adding a product: it stores the new price
 * on the ProductFragment, then lets the fragment continue with the same request code and the
 * original cart. When the task ends, it resets the fragment's request state only if it is still
 * the fragment's current cart price request.
 */
package de.rendavia.mticket.buyticket.product;

import app.talnolor.ApiResponse;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;

class CartPriceAddCallback extends HttpRequestTask {

    public final ProductFragment parent;
    public final int requestCode;
    public final TransactionCart cartPriceInfo;

    public CartPriceAddCallback(ProductFragment parent, ErrorListener errorListener, int requestCode, TransactionCart cartPriceInfo) {
        super(errorListener);
        this.parent = parent;
        this.requestCode = requestCode;
        this.cartPriceInfo = cartPriceInfo;
    }

    @Override
    public void onSuccess(Object result) {
        CartPriceResult newPriceResult = (CartPriceResult) result;
        ProductFragment.applyCartPrice(parent, newPriceResult);
        ProductFragment.continueWithCartPrice(parent, requestCode, cartPriceInfo, newPriceResult);
    }

    @Override
    public void onEmptyResult(ApiResponse response) {
        parent.onError(new HttpResponseStatus(2));
    }

    @Override
    public void onTaskDone() {
        // A newer request may have replaced this one; in that case the newer callback owns the
        // progress bar and the button state.
        if (ProductFragment.getCartPriceRequest(parent) == this) {
            ProductFragment.clearCartPriceRequest(parent, null);
            ProductFragment.setProceedEnabledStatic(parent, false);
            parent.updateProgressBar(false, null);
            ProductFragment.setProceedButtonEnabled(parent, true);
        }
    }
}
