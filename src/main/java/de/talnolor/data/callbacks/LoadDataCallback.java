/*
 * Receives the outcome of a load: either completion, or a LoadError describing the failure.
 */
package de.talnolor.data.callbacks;

import app.talnolor.LoadError;

public interface LoadDataCallback {

    void onLoadingComplete();

    void onLoadingError(LoadError error);
}
