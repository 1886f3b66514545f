package de.rendavia.mticket.buyticket.productlist;

/**
 * Callback interface for progress visibility.
 *
 */
public interface ProgressCallback {
    /**
     * Called when progress visibility should be changed.
     * @param isProgressBarVisible true if progress is being made, false otherwise
     */
    void setProgressVisible(boolean isProgressBarVisible);
}
