package de.rendavia.mticket.common;

import java.util.Comparator;

/**
 * Orders Integer indexes by the distance stored at that index, so an index array can be sorted
 * without moving the locations themselves.
 */
class IndexedDistanceComparator implements Comparator {
    public final float[] distances;

    public IndexedDistanceComparator(float[] fArr) {
        this.distances = fArr;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        float[] fArr = this.distances;
        Integer num = (Integer) obj;
        float f = fArr[num.intValue()];
        float f2 = fArr[((Integer) obj2).intValue()];
        if (f < f2) {
            return -1;
        }
        // If either value is NaN, both the less-than and equality checks fail, so the result is 1.
        return f == f2 ? 0 : 1;
    }
}
