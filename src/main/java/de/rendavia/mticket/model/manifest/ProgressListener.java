package de.rendavia.mticket.model.manifest;

/**
 * A form field that follows the value another field reports (a counter feeding a filter).
 */
public interface ProgressListener {
    void onProgress(int value);
}
