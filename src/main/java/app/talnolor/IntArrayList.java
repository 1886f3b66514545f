/*
 * A growable list of primitive ints backed by an array, in which only the first count slots hold
 * elements. The List methods unbox Integer arguments on the way in and box values on the way out.
 * Every mutating method calls ensureMutable first. Insertion, bulk add and the removals bump
 * modCount. Equality and hashing look only at the live elements.
 */
package app.talnolor;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class IntArrayList extends AbstractMutableList
        implements RandomAccess, PrimitiveList {

    static {
        new IntArrayList(0, new int[0]).isMutable = false;
    }

    /**
     * Backing array. Slots at index count and beyond are spare capacity and are never read as
     * elements.
     */
    public int[] elements;

    /**
     * Number of live elements, expected to be at most elements.length.
     */
    public int count;

    public IntArrayList() {
        // Starts empty with room for ten ints before the array has to grow.
        this(0, new int[10]);
    }

    public IntArrayList(int count, int[] elements) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public ProtoUtils.ProtoList trimmedCopy(int minCapacity) {
        // Rejects a capacity smaller than the live size, because copyOf would cut off elements. A
        // larger capacity pads the new array with zeros after count.
        if (minCapacity < count) {
            throw new IllegalArgumentException();
        }
        int[] newElements = Arrays.copyOf(this.elements, minCapacity);
        return new IntArrayList(this.count, newElements);
    }

    @Override
    public void add(int index, Object element) {
        // Unboxing happens before the mutability check. A null argument therefore throws
        // NullPointerException, and a non-Integer throws ClassCastException, even on an immutable
        // list.
        int value = (Integer) element;
        ensureMutable();
        // An index equal to count is allowed and appends the element.
        if (index < 0 || index > count) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + count);
        }
        // With spare room, the elements from index onward shift right by one in place.
        if (count < elements.length) {
            System.arraycopy(elements, index, elements, index + 1, count - index);
        } else {
            // The array grows to count*3/2+1 and the copy leaves a gap at index in one pass. For
            // example, count 10 gives 16 slots: elements before index stay put and the rest move
            // up by one.
            int[] newElements = new int[(count * 3 / 2) + 1];
            System.arraycopy(elements, 0, newElements, 0, index);
            System.arraycopy(elements, index, newElements, index + 1,
                    count - index);
            elements = newElements;
        }

        elements[index] = value;
        count++;
        modCount++;
    }

    @Override
    public boolean addAll(Collection collection) {
        ensureMutable();
        Charset utf8 = ProtoUtils.UTF8;
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList integers = (IntArrayList) collection;
        int numToAdd = integers.count;
        if (numToAdd == 0) {
            return false;
        } else {
            int currentSize = count;
            // Checking the subtraction finds a sum above Integer.MAX_VALUE without overflowing.
            // For example, a size of MAX-2 plus 3 elements throws.
            if (2147483647 - currentSize < numToAdd) {
                throw new OutOfMemoryError();
            } else {
                int newSize = currentSize + numToAdd;
                // The array grows to exactly the new size, with no headroom, unlike the
                // single-element paths.
                if (newSize > elements.length) {
                    elements = Arrays.copyOf(elements, newSize);
                }

                System.arraycopy(integers.elements, 0, elements, count, integers.count);
                count = newSize;
                modCount++;
                return true;
            }
        }
    }

    @Override
    public boolean add(Object element) {
        this.addInt((Integer) element);
        return true;
    }

    public void addInt(int element) {
        this.ensureMutable();
        // When the array is full it grows by half plus one: 10 becomes 16, and 0 becomes 1, so a
        // list with zero capacity still gains a slot.
        if (this.count == this.elements.length) {
            int[] newElements = new int[(this.count * 3 / 2) + 1];
            System.arraycopy(this.elements, 0, newElements, 0, this.count);
            this.elements = newElements;
        }
        this.elements[this.count++] = element;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof IntArrayList)) {
            // Any object that is not an IntArrayList is compared by the parent class's equals.
            return super.equals(object);
        } else {
            IntArrayList other = (IntArrayList) object;
            if (this.count != other.count) {
                return false;
            } else {
                int[] otherElements = other.elements;

                for (int i = 0; i < this.count; ++i) {
                    if (this.elements[i] != otherElements[i]) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    @Override
    public Object get(int index) {
        this.checkIndex(index);
        return this.elements[index];
    }

    @Override
    public int hashCode() {
        int hashCode = 1;

        // Same formula as List.hashCode over the boxed values. For [1, 2]: 1*31+1 = 32, then
        // 32*31+2 = 994.
        for (int i = 0; i < this.count; ++i) {
            hashCode = hashCode * 31 + this.elements[i];
        }

        return hashCode;
    }

    public void checkIndex(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + this.count);
        }
    }

    @Override
    public boolean remove(Object element) {
        this.ensureMutable();

        for (int i = 0; i < this.count; ++i) {
            // The int is boxed for equals, so only an Integer argument can match. Only the first
            // occurrence is removed.
            if (element.equals(this.elements[i])) {
                System.arraycopy(this.elements, i + 1, this.elements, i, this.count - i - 1);
                --this.count;
                ++this.modCount;
                return true;
            }
        }

        return false;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        this.ensureMutable();
        // The tail is shifted down over the range. For example, removing [2,4) from size 6 moves
        // elements 4 and 5 into slots 2 and 3, and count becomes 4.
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        } else {
            System.arraycopy(this.elements, toIndex, this.elements, fromIndex, this.count - toIndex);
            this.count -= toIndex - fromIndex;
            ++this.modCount;
        }
    }

    @Override
    public Object set(int index, Object element) {
        int value = (Integer) element;
        this.ensureMutable();
        this.checkIndex(index);
        // Returns the old value; count and modCount are unchanged.
        int previousValue = this.elements[index];
        this.elements[index] = value;
        return previousValue;
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public Object remove(int index) {
        this.ensureMutable();
        this.checkIndex(index);
        int value = this.elements[index];
        // Removing the last element needs no shift.
        if (index < this.count - 1) {
            System.arraycopy(this.elements, index + 1, this.elements, index, this.count - index - 1);
        }

        --this.count;
        ++this.modCount;
        return value;
    }
}
