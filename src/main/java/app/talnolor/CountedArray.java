/*
 * Abstract pairing of an item container with a mutable count; increment raises any instance's
 * count by one.
 */
package app.talnolor;

public abstract class CountedArray<Array> {
    public abstract int getCount();

    public abstract void setCount(int size);

    public abstract Array getItems();

    public static void increment(final CountedArray counted) {
        counted.setCount(counted.getCount() + 1);
    }

}
