package app.talnolor;

/**
 * Supplies one value; get() returns Object, not T.
 */
public interface ValueSupplier<T>
{
    Object get();
}
