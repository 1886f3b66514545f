/*
 * Wraps an int whose 32 bits are read as an unsigned value for comparison and display, while
 * equality and hashing use the raw bits.
 */
package app.talnolor;

public final class UnsignedInt implements Comparable<Object> {

    public static final Factory FACTORY = new Factory();
    public final int value;

    public UnsignedInt(int value) {
        this.value = value;
    }

    @Override
    public int compareTo(Object result) {
        int other = ((UnsignedInt) result).value;
        return UCompareTo.compareUnsigned(this.value, other);
    }

    @Override
    public boolean equals(Object result) {
        int value = this.value;
        return result instanceof UnsignedInt && value == ((UnsignedInt) result).value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        // Widening to long and masking keeps the low 32 bits, so a value of -1 prints as
        // 4294967295.
        return String.valueOf(value & 0xffffffffL);
    }

    public static final class Factory {
    }
}
