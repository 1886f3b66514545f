/*
 * Iterates ints from first toward last by step, including last, for positive or negative steps.
 */
package app.talnolor;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {
    public final int step;
    public boolean hasMore;
    public final int last;
    public int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        // An empty range, where first lies past last in the step's direction, starts with hasMore
        // false and next set to last.
        if (step > 0) {
            if (first > last) {
                z = false;
            }
        } else if (first < last) {
            z = false;
        }
        this.hasMore = z;
        if (!z) {
            first = last;
        }
        this.next = first;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Reaching last ends iteration instead of stepping on, e.g. first 1, last 7, step 3 yields
        // 1, 4, 7 and then stops.
        if (value == this.last) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }
}
