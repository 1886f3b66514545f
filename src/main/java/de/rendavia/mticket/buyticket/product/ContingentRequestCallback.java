/*
 * Handles a contingent check reply. It copies the returned product params into the fragment's cart
 * price result and its request body, marks the contingent as checked, and revalidates the cart
 * product under the original request code.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.model.contingent.ContingentItem;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;

class ContingentRequestCallback extends HttpRequestTask {

    public final ProductFragment parent;
    public final int requestCode;

    public ContingentRequestCallback(ProductFragment parent, ErrorListener errorListener, int requestCode) {
        super(errorListener);
        this.parent = parent;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(Object result) {
        ContingentItem contingentItem = (ContingentItem) result;

        // save updated params into original product and request new cart price item
        ProductFragment.getCartPriceResult(parent).getCart().getProductByGuid(ProductFragment.getGuid(parent)).setParams(contingentItem.getProduct().getParams());
        // The result cart and the request body cart must each hold a product with the fragment's
        // guid, or this chain fails before validation.
        ProductFragment.getRequestBody(parent).getCart().getProductByGuid(ProductFragment.getGuid(parent)).setParams(contingentItem.getProduct().getParams());

        ProductFragment.setContingentChecked(parent, true);

        ProductFragment.validateCartProduct(parent, ProductFragment.getCartProduct(parent), requestCode);

    }

    @Override
    public void onTaskDone() {
        // Runs after success and failure alike and, unlike the cart price callbacks, does not
        // check whether it is still the current request.
        ProductFragment.setProceedButtonEnabled(parent, true);
        ProductFragment.setProceedEnabledStatic(parent, true);
    }
}
