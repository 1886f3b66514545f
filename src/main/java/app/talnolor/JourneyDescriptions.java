package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * Spoken descriptions of a journey on a board (for accessibility).
 */
public final class JourneyDescriptions {

    private JourneyDescriptions() {
    }

    /** The journey's line, e.g. "Bus 61". */
    @NonNull
    public static String getProductDescription(@NonNull Context context, @Nullable Location location, @NonNull JourneyDetails journey) {
        String name = journey.getName();
        return name != null ? name : "";
    }

    /** Where the journey goes to (departures) or comes from (arrivals). */
    @NonNull
    public static String getDirectionDescription(@NonNull Context context, @NonNull JourneyDetails journey, boolean departure) {
        String place = departure ? journey.getDestination() : journey.getOrigin();
        return place != null ? place : "";
    }
}
