package de.talnolor.utils;

import java.util.Comparator;
import java.util.List;

public class SpecificOrderingComparator<T extends Comparable<T>> implements Comparator<T>
{
    public final List<T> order;


    public SpecificOrderingComparator(List<T> order)
    {
        this.order = order;
    }

    @Override
    public int compare(T o1, T o2)
    {
        // Listed items sort before unlisted ones only if their index compares lower. An unlisted
        // item has index -1, so it sorts ahead of every listed item.
        int i1 = order.indexOf(o1);
        int i2 = order.indexOf(o2);

        if (i1 == -1 && i2 == -1) {
            // nothing matches the list we compare against so use the natural order
            return o1.compareTo(o2);
        }
        // Index subtraction cannot overflow because list indices are non-negative.
        return i1 - i2;
    }
}
