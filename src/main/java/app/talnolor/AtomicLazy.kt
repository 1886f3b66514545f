/*
 * Lazily computes a value once and caches it in b, with RssSyncHelper.fallbackInstance marking the
 * unset state. Threads racing on first access may each run the initializer, but a compare-and-set
 * through VALUE_UPDATER lets only the first result be stored, and every caller then returns that
 * stored value. The initializer is dropped after a successful store.
 */
package app.talnolor

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AtomicLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {

    @Volatile
    @JvmField
    var initializer: (() -> T)? = initializer

    // Holds the value; the field updater looks this field up by its name
    @Volatile
    @JvmField
    var b: Any? = RssSyncHelper.fallbackInstance

    override val value: T
        get() {
            val v1 = b
            val fallback = RssSyncHelper.fallbackInstance
            if (v1 !== fallback) {
                return v1 as T
            }

            val initializerFn = initializer
            if (initializerFn != null) {
                val newValue = initializerFn()
                val updater = VALUE_UPDATER
                while (true) {
                    if (updater.compareAndSet(this, fallback, newValue)) {
                        initializer = null
                        return newValue
                    }
                    // Another thread stored first, so leave the loop and return its value from b
                    // instead of newValue.
                    if (updater.get(this) !== fallback) break
                }
            }

            return b as T
        }

    override fun isInitialized(): Boolean {
        val value = b
        return value !== RssSyncHelper.fallbackInstance
    }

    override fun toString(): String {
        return if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    }

    companion object {
        @JvmField
        val VALUE_UPDATER: AtomicReferenceFieldUpdater<AtomicLazy<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(AtomicLazy::class.java, Any::class.java, "b")
    }
}
