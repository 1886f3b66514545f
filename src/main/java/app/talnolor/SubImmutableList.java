/*
 * Read-only window of length elements into a parent list starting at offset; reads and nested
 * views translate indices to the parent, and the backing-array range is shifted by the same
 * offset.
 */
package app.talnolor;

import javax.annotation.CheckForNull;

public final class SubImmutableList extends ReadOnlyListBase {
    public final transient int length;
    public final ReadOnlyListBase parentList;
    public final transient int offset;

    public SubImmutableList(ReadOnlyListBase parent, int offset, int length) {
        this.parentList = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // The index is checked against this view's length before the offset is added.
        FragmentUtils.checkElementIndex(i, this.length);
        return this.parentList.get(i + this.offset);
    }

    @Override
    public final ReadOnlyListBase subList(int i, int i2) {
        FragmentUtils.checkRange(i, i2, this.length);
        ReadOnlyListBase parent = this.parentList;
        int start = this.offset;
        // A nested view goes straight to the parent: with offset 2, subList(1, 3) asks the parent
        // for 3 to 5, so views do not stack.
        return parent.subList(i + start, i2 + start);
    }

    @Override // java.util.List
    public final int size() {
        return this.length;
    }

    @Override
    @CheckForNull
    public final Object[] backingArray() {
        return this.parentList.backingArray();
    }

    @Override
    public final int backingStart() {
        return this.parentList.backingStart() + this.offset;
    }

    @Override
    public final int backingEnd() {
        // End is start plus length: parent start 0, offset 2 and length 3 give 5.
        return this.parentList.backingStart() + this.offset + this.length;
    }
}
