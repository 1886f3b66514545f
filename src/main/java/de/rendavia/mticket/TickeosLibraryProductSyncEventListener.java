/*
 * Callback reporting that a product sync finished or failed with an error code.
 */
package de.rendavia.mticket;

public interface TickeosLibraryProductSyncEventListener {
    void onProductSyncFinished();

    void onProductSyncFailed(int errorCode);
}
