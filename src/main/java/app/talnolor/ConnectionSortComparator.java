/*
 * Orders connections for a list: any connection whose id is "MASTERCON-0" goes before all others,
 * then the chosen sort type decides, and ties fall back to time order. compareByTime uses the
 * preferDeparture flag to pick whether departure or arrival is the main time key, with the other
 * time as tie-breaker.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Comparator;

public final class ConnectionSortComparator implements Comparator<Connection>
{
    public final TalnolorDataTypes.ConnectionSortType sortType;
    public final boolean preferDeparture;

    public ConnectionSortComparator( @NonNull TalnolorDataTypes.ConnectionSortType sortType, boolean preferDeparture )
    {
        this.sortType = sortType;
        this.preferDeparture = preferDeparture;
    }

    /**
     * Joins each connection's date with its departure stop's departure time, so the same clock
     * time on a later date sorts later.
     */
    public static int compareDeparture( Connection conn1, Connection conn2 )
    {
        return conn1.getDate().withTime( conn1.getDepartureStop().getDepartureTime() ).compareWith( conn2.getDate().withTime( conn2.getDepartureStop().getDepartureTime() ) );
    }

    /**
     * With preferDeparture, two connections leaving at 8:00 and arriving at 9:10 and 9:05 tie on
     * departure, so the one arriving at 9:05 sorts first. Without the flag, arrival decides and
     * departure only breaks ties.
     */
    public final int compareByTime( Connection conn1, Connection conn2 )
    {
        int c;
        if ( preferDeparture ) {
            // departure time first
            c = compareDeparture( conn1, conn2 );
        } else {
            c = 0;
        }
        if ( c == 0 ) {
            c = conn1.getDate().withTime( conn1.getArrivalStop().getArrivalTime() ).compareWith( conn2.getDate().withTime( conn2.getArrivalStop().getArrivalTime() ) );
        }
        if ( !preferDeparture && c == 0 ) {
            // secondary sort if arrival time is equal
            c = compareDeparture( conn1, conn2 );
        }
        return c;
    }

    @Override
    public int compare( Connection conn1, Connection conn2 )
    {
        int result = 0;

        // Two connections with this id compare equal, and one alone sorts first: -1 here, 1 below.
        if ( "MASTERCON-0".equals( conn1.getId() ) ) {
            if ( !"MASTERCON-0".equals( conn2.getId() ) ) {
                return -1;
            }

            return result;
        }

        if ( "MASTERCON-0".equals( conn2.getId() ) ) {
            return 1;
        }

        switch ( sortType ) {
            case TIME_AUTO:
                result = compareByTime( conn1, conn2 );
                break;
            case COMFORT:
                // Ascending order: ratings 3 and 5 give -2, so the lower rating comes first; the
                // same holds for duration below.
                result = conn1.getComfortRating() - conn2.getComfortRating();
                break;
            case DURATION:
                result = conn1.getDuration() - conn2.getDuration();
                break;
            default:
                break;
        }
        // TIME_AUTO has already compared by time, so only the other types, including unknown types
        // that left 0, fall back to time order.
        if ( result == 0 && sortType != TalnolorDataTypes.ConnectionSortType.TIME_AUTO ) {
            result = compareByTime( conn1, conn2 );
        }
        return result;
    }
}
