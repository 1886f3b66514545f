/*
 * Supplies an instance of T on each call to construct.
 */
package app.talnolor;

public interface ConstructorProvider<T> {
    T construct();
}
