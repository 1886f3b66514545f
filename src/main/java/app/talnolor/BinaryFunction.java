/*
 * Declares a two-argument function type returning one result, as a Kotlin Function.
 */
package app.talnolor;

import kotlin.Function;

public interface BinaryFunction<P1, P2, R> extends Function<R> {
    R invoke(P1 p1, P2 p2);
}
