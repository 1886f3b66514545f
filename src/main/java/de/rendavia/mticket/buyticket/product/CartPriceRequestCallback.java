package de.rendavia.mticket.buyticket.product;

import app.talnolor.ApiResponse;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;

/**
 * Handles a plain cart price request for the fragment.
 */
class CartPriceRequestCallback extends HttpRequestTask {

    public final ProductFragment parent;

    public CartPriceRequestCallback(ProductFragment parent, ErrorListener errorListener) {
        super(errorListener);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        CartPriceResult cartPriceResult = (CartPriceResult) result;
        ProductFragment.setCartPrice(parent, cartPriceResult);
    }

    @Override
    public void onEmptyResult(ApiResponse response) {
        // Code 2 signals an empty response.
        ProductFragment.showRequestError(parent, 2);
    }

    @Override
    public void onTaskDone() {
        // Only the latest pending request clears the progress state, so a stale callback finishing
        // late changes nothing.
        if (ProductFragment.getPendingRequest(parent) == this) {
            ProductFragment.setPendingRequest(parent, null);
            parent.updateProgressBar(false, null);
            ProductFragment.setCartEnabled(parent , true);
        }
    }
}
