/*
 * Handles the outcome of a cart price request for ProductVoucherFragment. A result is cast to
 * CartPriceResult and passed to the fragment, and completion resets the fragment's busy state.
 */
package de.rendavia.mticket.buyticket.productvoucher;

import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;

class CartPriceCallback extends HttpRequestTask {
    public final ProductVoucherFragment fragment;

    public CartPriceCallback(ProductVoucherFragment fragment, ErrorListener errorListener) {
        super(errorListener);
        this.fragment = fragment;
    }

    @Override
    public void onTaskDone() {
        // Only the task the fragment still holds as its current request may reset the stored
        // request, the progress bar and the window flag.
        if (ProductVoucherFragment.getCartPriceRequest(fragment) == this) {
            ProductVoucherFragment.clearCartPriceRequest(fragment, null);
            fragment.updateProgressBar(false, "");

            WindowFlagHelper.clearWindowFlag(fragment.getActivity());
        }
    }

    @Override
    public void onSuccess(Object result) {
        CartPriceResult cartResponse = (CartPriceResult) result;
        ProductVoucherFragment.handleCartPriceResponse(fragment, cartResponse);
    }
}
