/*
 * Callback contract for a location search: a fix, an error with its kind, or a timeout, each
 * delivered on the main thread.
 */
package de.talnolor.positioning;

import androidx.annotation.MainThread;

public interface ILocationServiceListener {
    public enum ErrorType {
        ERR_NOT_AVAILABLE,
        ERR_NO_PROVIDER,
        ERR_NO_SERVICE,
        PERMISSION_DENIED,
        SERVICE_DISCONNECTED
    }

    @MainThread
    void onError(ErrorType errorType);

    @MainThread
    void onLocationFound(GeoPositioning geoPositioning);

    @MainThread
    void onTimeout();
}
