/*
 * Bidirectional iterator over an ImmutableArrayList with one cursor, index, that sits between
 * elements and ranges from 0 to the size read at construction. next returns the element at the
 * cursor and then moves it up. previous moves it down first and returns the element there, so next
 * followed by previous returns the same element twice.
 */
package app.talnolor;

import java.util.NoSuchElementException;

public final class IndexedListIterator extends ListIteratorBase {
    public int index;
    public final ImmutableArrayList list;
    public final int size;

    public IndexedListIterator(ImmutableArrayList list, int index) {
        int listSize = list.size();
        // The start index is checked against the list size before any field is set.
        FragmentUtils.checkPositionIndex(index, listSize);
        this.size = listSize;
        this.index = index;
        this.list = list;
    }

    public final Object nextElement() {
        if (!canMoveForward()) {
            throw new NoSuchElementException();
        }
        ImmutableArrayList list = this.list;
        int position = this.index;
        this.index = position + 1;
        return list.get(position);
    }

    public final Object previousElement() {
        if (!canMoveBackward()) {
            throw new NoSuchElementException();
        }
        ImmutableArrayList list = this.list;
        // Example: with size 3 and index 3, hasNext is false, and previous returns element 2 and
        // leaves index at 2.
        int position = this.index - 1;
        this.index = position;
        return list.get(position);
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    public final boolean canMoveForward() {
        return this.index < this.size;
    }

    public final boolean canMoveBackward() {
        return this.index > 0;
    }

    @Override
    public final boolean hasNext() {
        return canMoveForward();
    }

    @Override
    public final boolean hasPrevious() {
        return canMoveBackward();
    }

    @Override
    public final Object next() {
        return nextElement();
    }

    @Override
    public final Object previous() {
        return previousElement();
    }
}
