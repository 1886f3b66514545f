/*
 * A function type with eight parameter type slots and result type R, adding no methods to
 * Function2.
 */
package app.talnolor;

public interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R> extends Function2<R> {
}
