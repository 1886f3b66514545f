package de.rendavia.mticket.buyticket.product;

import app.talnolor.ApiResponse;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;

/**
 * Adds a priced product and stores the new price.
 */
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
        ProductFragment.setCartPrice(parent, newPriceResult);
        ProductFragment.addCartPrice(parent, requestCode, cartPriceInfo, newPriceResult);
    }

    @Override
    public void onEmptyResult(ApiResponse response) {
        // Code 2 signals an empty response.
        ProductFragment.showRequestError(parent, 2);
    }

    @Override
    public void onTaskDone() {
        // Only the latest pending request resets the UI. Purchase stays disabled until the
        // fragment enables it again.
        if (ProductFragment.getPendingRequest(parent) == this) {
            ProductFragment.setPendingRequest(parent, null);
            parent.setPurchaseEnabled(false);
            parent.updateProgressBar(false, null);
            ProductFragment.setCartEnabled(parent, true);
        }
    }
}
