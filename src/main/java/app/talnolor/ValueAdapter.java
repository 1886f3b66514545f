/*
 * Declares eight operations on untyped values, four of which produce an AdapterResult.
 */
package app.talnolor;

public interface ValueAdapter {
    int compare(int i, Object obj, Object obj2);

    AdapterResult convert(Object obj);

    AdapterResult getDefault();

    boolean isValid(Object obj);

    AdapterResult lookup(Object obj, Object obj2);

    Object read(Object obj);

    void release(Object obj);

    AdapterResult wrap(Object obj);
}
