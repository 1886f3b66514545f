/*
 * Marker interface with ten type parameters that adds no methods to Function2.
 */
package app.talnolor;

public interface Function10<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends Function2<R> {
}
