package app.talnolor;

import android.app.Activity;

/**
 * Told when the user picks a product of the ticket shop that the app handles itself.
 */
public interface ExternalProductListener {
    void onProductSelected(Activity activity, String productId);
}
