/*
 * Receives a GoogleMapWrapper once a result is ready.
 */
package app.talnolor;

import androidx.annotation.NonNull;

public interface ResultListener2 {
    void onResult(@NonNull GoogleMapWrapper googleMapWrapper);
}
