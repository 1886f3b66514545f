package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.Stop;
import de.talnolor.data.TalnolorDataTypes;

/**
 * The summary of a route from one stop to another: its end stops, length and travel time, and the
 * checksums that identify it (on its day, or on any day with the same times).
 */
public interface RouteSummary {
    @NonNull
    Stop getDepartureStop();

    @NonNull
    Stop getArrivalStop();

    /** Length in metres. */
    int getDistance();

    /** Travel time in minutes. */
    int getDuration();

    /** Identifies the route on its day. */
    String getChecksum();

    /** Identifies the route on any day with the same stops and times. */
    String getChecksumAnyDay();

    /** The checksum of the given type. */
    default String getChecksum(TalnolorDataTypes.ConnectionChecksumType type) {
        return type == TalnolorDataTypes.ConnectionChecksumType.ANYDAY ? getChecksumAnyDay() : getChecksum();
    }
}
