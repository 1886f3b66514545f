/*
 * Receives the result code of a favorite save, or the user's cancellation.
 */
package de.rendavia.mticket.buyticket.product;

public interface FavoriteSaveCallback {
    public void onSaveResult(Integer result);

    public void onCancel();

}
