/*
 * Base for location callbacks whose two methods do nothing by default, so subclasses override only
 * the events they need.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackHandler {
    public void onLocationResult(@NonNull LocationResult result) {
        // do nothing
    }

    public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
        // do nothing
    }
}
