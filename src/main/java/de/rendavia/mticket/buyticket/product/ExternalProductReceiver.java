package de.rendavia.mticket.buyticket.product;

import android.app.Activity;

/**
 * Hook that is notified about the product selected by the user.
 */
public interface ExternalProductReceiver {

    /**
     * Called with the selected product.
     */
    boolean onProductSelected(Activity activity, String productId, String productName);
}
