/*
 * Kotlin one-argument function over a Throwable, with an abstract handle method.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ThrowableCallback implements Function1<Throwable, Unit> {
    public abstract void handle(Throwable th);
}
