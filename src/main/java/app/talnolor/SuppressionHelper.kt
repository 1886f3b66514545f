/*
 * Adds one throwable as suppressed to another through a reflectively found
 * Throwable.addSuppressed, which is looked up once when the nested cache object is first accessed.
 * If no matching method exists, the call does nothing. The random source factory is open for
 * subclasses.
 */
package app.talnolor

import java.lang.reflect.Method

open class SuppressionHelper {
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        ThrowableMethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): RandomSource = ThreadLocalRandomSource()

    private object ThrowableMethodCache {
        // Throwable.addSuppressed(Throwable), or null if the runtime does not provide it
        @JvmField
        val addSuppressedMethod: Method?

        init {
            var method: Method? = null
            val methods = Throwable::class.java.methods

            for (m in methods) {
                // Only the overload taking exactly one Throwable parameter matches; the first
                // match ends the search.
                if (m.name == "addSuppressed" && m.parameterTypes.size == 1 && m.parameterTypes[0] == Throwable::class.java) {
                    method = m
                    break
                }
            }

            addSuppressedMethod = method

            for (m in methods) {
                if (m.name == "getSuppressed") {
                    break
                }
            }
        }
    }
}
