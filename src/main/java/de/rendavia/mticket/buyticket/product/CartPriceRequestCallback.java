/*
 * Handles the reply to a plain cart price refresh by storing the result on the ProductFragment.
 * Unlike the add callback, it neither continues a flow nor changes the static proceed flag.
 */
package de.rendavia.mticket.buyticket.product;

import app.talnolor.ApiResponse;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;

class CartPriceRequestCallback extends HttpRequestTask {

    public final ProductFragment parent;

    public CartPriceRequestCallback(ProductFragment parent, ErrorListener errorListener) {
        super(errorListener);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        CartPriceResult cartPriceResult = (CartPriceResult) result;
        ProductFragment.applyCartPrice(parent, cartPriceResult);
    }

    @Override
    public void onEmptyResult(ApiResponse response) {
        parent.onError(new HttpResponseStatus(2));
    }

    @Override
    public void onTaskDone() {
        // Only the fragment's current request clears itself, hides the progress bar and re-enables
        // the proceed button; a replaced request leaves that state alone.
        if (ProductFragment.getCartPriceRequest(parent) == this) {
            ProductFragment.clearCartPriceRequest(parent, null);
            parent.updateProgressBar(false, null);
            ProductFragment.setProceedButtonEnabled(parent, true);
        }
    }
}
