package de.rendavia.mticket.beacon;

import java.util.Comparator;

/**
 * Compares two {@link Beacon} objects by distance.
 * 
 */
public class BeaconDistanceComparator implements Comparator {

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        /* Assume the objects types are correct here. */
        Beacon b1 = (Beacon) lhs;
        Beacon b2 = (Beacon) rhs;
        
        /* In this case, the closest beacon is considered the smallest. */
        if (b1.getDistance() < b2.getDistance()) {
            // Nearest first; equal distances keep their relative order under a stable sort.
            return -1;
        } else if (b1.getDistance() > b2.getDistance()) {
            return 1;
        } else {
            return 0;
        }
    }
}
