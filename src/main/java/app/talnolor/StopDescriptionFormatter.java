/*
 * Builds a localized line for a stop. The flag picks the departure or arrival string resource, and
 * the stop location's name fills its single format argument.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.Stop;

public final class StopDescriptionFormatter {
    public final Context context;

    public StopDescriptionFormatter(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public final String getStationDescription(@NonNull Stop stop, boolean isDeparture) {
        return this.context.getResources().getString(isDeparture ? R.string.haf_descr_departure_station : R.string.haf_descr_arrival_station, new Object[]{stop.getLocation().getName()});
    }
}
