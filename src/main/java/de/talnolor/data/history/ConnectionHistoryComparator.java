/*
 * Orders connection history items for display. Connections still ahead come first, ordered by day
 * and departure time, then arrival moment, then stop names. Expired items follow, latest arrival
 * first. The three static helpers each compare one aspect, and compare moves on to the next helper
 * only on a tie.
 */
package de.talnolor.data.history;

import de.talnolor.utils.comparison.AlphanumComparator;

import app.talnolor.Connection;

import java.util.Comparator;

/**
 * Compares two elements of HistoryItem types.
 */

public class ConnectionHistoryComparator implements Comparator<HistoryItem<Connection>> {

    /**
     * Combines each connection's date with its arrival stop's time, so arrivals on different days
     * compare correctly.
     */
    public static int compareArrivalTime(Connection con1, Connection con2) {
        return con1.getDate().withTime(con1.getArrivalStop().getArrivalTime())
                .compareWith(con2.getDate().withTime(con2.getArrivalStop().getArrivalTime()));
    }

    public static int compareDuration(Connection con1, Connection con2) {
        // The day number decides first; departure time only breaks ties within the same day.
        // Example: on the same day, departures 480 and 540 give -60, so the first sorts earlier.
        int diff = con1.getDate().getDayNumber() - con2.getDate().getDayNumber();
        if (diff == 0) {
            diff = con1.getDepartureStop().getDepartureTime() - con2.getDepartureStop().getDepartureTime();
        }
        return diff;
    }

    public static int compareLocations(Connection con1, Connection con2) {
        String a = con1.getDepartureStop().getLocation().getName();
        String b = con2.getDepartureStop().getLocation().getName();

        // Departure stop names decide first; arrival stop names only break a tie.
        int res = new AlphanumComparator().compare(a, b);
        if (res == 0) {
            a = con1.getArrivalStop().getLocation().getName();
            b = con2.getArrivalStop().getLocation().getName();
            res = new AlphanumComparator().compare(a, b);
        }
        return res;
    }

    @Override
    public int compare(HistoryItem<Connection> historyItem1, HistoryItem<Connection> historyItem2) {
        if (!(historyItem1 instanceof ConnectionHistoryItem) || !(historyItem2 instanceof ConnectionHistoryItem)) {
            // Items of other kinds count as equal, so their relative order is left to the sort.
            return 0;
        }

        int diff;
        ConnectionHistoryItem item1 = (ConnectionHistoryItem) historyItem1;
        ConnectionHistoryItem item2 = (ConnectionHistoryItem) historyItem2;

        // expired items should be bottom
        if (item1.isExpired()) {
            if (item2.isExpired()) { // both expired
                Connection con1 = item1.getData();
                Connection con2 = item2.getData();

                // Negated so that, among expired items, the most recently arrived connection comes
                // first.
                diff = -compareArrivalTime(con1, con2);
                if (diff == 0) {
                    diff = -compareDuration(con1, con2);
                }
                if (diff == 0) {
                    diff = compareLocations(con1, con2);
                }

                return diff;
            } else { // item1 expired, item2 not
                // A positive result pushes the expired item1 below the pending item2.
                return 1;
            }
        } else if (item2.isExpired()) { // not item1 expired, item2 yes
            return -1;
        } else { // not item1 expired, not item2 expired
            Connection con1 = item1.getData();
            Connection con2 = item2.getData();

            diff = compareDuration(con1, con2);
            if (diff == 0) {
                diff = compareArrivalTime(con1, con2);
            }
            if (diff == 0) {
                diff = compareLocations(con1, con2);
            }

            return diff;
        }
    }

}
