package app.talnolor;

/**
 * Fixed list over an object array.
 */
public final class ImmutableObjectList extends ObjectListBase {
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(new Object[0]);
    public final transient Object[] elements;
    /**
     * count is always 0, so size, get and copyInto treat every list as empty whatever the array
     * holds.
     */
    public final transient int count = 0;

    public ImmutableObjectList(Object[] objArr) {
        this.elements = objArr;
    }

    @Override
    public final int copyInto(Object[] objArr) {
        System.arraycopy(this.elements, 0, objArr, 0, this.count);
        return this.count;
    }

    @Override
    public final Object get(int i) {
        // Any index fails this check while count is 0.
        FragmentUtils.checkElementIndex(i, this.count);
        Object obj = this.elements[i];
        // Rejects null elements.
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
