package app.talnolor;

/**
 * One shared zero-length array so no new empty arrays are allocated.
 */
public final class ByteArrays {

    /**
     * An empty byte array.
     */
    public static final byte[] EMPTY = new byte[0];

}
