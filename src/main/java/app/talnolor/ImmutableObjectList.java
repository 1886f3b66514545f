/*
 * Wraps an object array as a read-only list spanning the whole array from index 0, offering size,
 * indexed get and bulk copy. The array is stored as given, not copied.
 */
package app.talnolor;

public final class ImmutableObjectList extends ObjectListBase {
    /**
     * Shared empty instance backed by a zero-length array.
     */
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(new Object[0]);
    public final transient Object[] elements;
    /**
     * count is the length of the array, so size, get and copyInto cover every element the array
     * holds.
     */
    public final transient int count;

    public ImmutableObjectList(Object[] objArr) {
        this.elements = objArr;
        this.count = objArr.length;
    }

    @Override
    public final int copyInto(Object[] objArr) {
        // Copies all count elements to the start of objArr and returns how many were written;
        // objArr needs at least count slots or arraycopy throws.
        System.arraycopy(this.elements, 0, objArr, 0, this.count);
        return this.count;
    }

    @Override
    public final Object get(int i) {
        // The index is checked against count before the array is read.
        FragmentUtils.checkElementIndex(i, this.count);
        Object obj = this.elements[i];
        // getClass on the element throws NullPointerException if the slot holds null, so get never
        // returns null.
        obj.getClass();
        return obj;
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final int arrayEnd() {
        return this.count;
    }

    @Override
    public final int arrayStart() {
        return 0;
    }

    @Override
    public final Object[] backingArray() {
        return this.elements;
    }
}
