/*
 * Orders Integer indexes by the float stored at that index in distances, smallest first. Sorting
 * an index array with it ranks positions by distance without moving the distances themselves.
 */
package de.rendavia.mticket.common;

import java.util.Comparator;

class IndexedDistanceComparator implements Comparator {
    public final float[] distances;

    public IndexedDistanceComparator(float[] distances) {
        this.distances = distances;
    }

    /**
     * Both arguments must be Integer indexes within the array. Equal distances return 0.
     */
    @Override
    public int compare(Object first, Object second) {
        float firstDistance = distances[((Integer) first).intValue()];
        float secondDistance = distances[((Integer) second).intValue()];
        if (firstDistance < secondDistance) {
            return -1;
        }
        return firstDistance == secondDistance ? 0 : 1;
    }
}
