package app.talnolor;

import android.app.Activity;

/**
 * Told when a product of the ticket shop was picked for the app (by its product id).
 */
public interface ExternalProductListener {

    void onProductSelected(Activity activity, String productId);
}
