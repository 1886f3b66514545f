/*
 * Makes a new throwable from a no-argument constructor, with the given exception as its cause. Any
 * failure in construction or initCause yields null.
 */
package app.talnolor

import java.lang.reflect.Constructor
import kotlin.jvm.internal.Lambda

class ThrowableFactory(private val constructor: Constructor<*>) : Lambda<Throwable?>(1), Function1<Throwable, Throwable?> {
    override fun invoke(e: Throwable): Throwable? {
        val throwable = runCatching {
            val instance = constructor.newInstance() as Throwable
            instance.initCause(e)
            instance
        }
        return throwable.getOrNull()
    }
}
