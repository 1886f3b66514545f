/*
 * Builds a copy of an exception that carries a new cause. A WrappedException copies itself. Other
 * classes go through a factory that is cached per class in a WeakHashMap behind a read/write lock.
 * On a cache miss, the class must first match Throwable's instance-field count. Its public
 * constructors are then scanned for a usable signature, and the result is cached, including
 * null-returning factories. Later calls for the same class skip the reflection.
 */
package app.talnolor

import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Creates a copy of an exception with a given cause through one of its public constructors, preferring
 * the constructors with the most parameters. The chosen factory is cached per exception class; classes
 * whose instance field count differs from [Throwable]'s are never copied.
 */
object ExceptionFactory {
    /**
     * Reflection failure gives -1 here, while exception classes default to 0. A failure on both
     * sides therefore never counts as a match.
     */
    @JvmField
    val throwableFieldCount: Int = countInstanceFields(Throwable::class.java, -1)

    @JvmField
    val cacheLock = ReentrantReadWriteLock()

    @JvmField
    val factoryCache = WeakHashMap<Class<out Throwable>, Function1<Throwable, Throwable?>>()

    @JvmStatic
    fun countInstanceFields(cls: Class<*>, default: Int): Int {
        // Counts non-static fields declared on the class and on every superclass up to Object. Any
        // throwable raised during reflection yields `default`.
        return runCatching {
            var total = 0
            var cur: Class<*>? = cls
            while (cur != null) {
                total += cur.declaredFields.count { field ->
                    !Modifier.isStatic(field.modifiers)
                }
                cur = cur.superclass
            }
            total
        }.getOrDefault(default)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <E : Throwable> createWithCause(exception: E, cause: Throwable): E? {
        // This path ignores `cause`, caches nothing, and turns a failing createCopy into null.
        if (exception is WrappedException) {
            return runCatching { exception.createCopy() }.getOrNull() as E?
        }

        val cached = cacheLock.read { factoryCache[exception::class.java] }
        if (cached != null) {
            // The cached factory is called with cause, as on the fresh path below; both null
            // factories return null regardless.
            return cached(cause) as E?
        }

        // A subclass that declares one extra instance field counts one more than Throwable. It is
        // cached as NullExceptionFactory, so every later call returns null without reflection.
        if (throwableFieldCount != countInstanceFields(exception::class.java, 0)) {
            cacheLock.write {
                factoryCache[exception::class.java] = NullExceptionFactory
            }
            return null
        }

        // Sorting by descending parameter count means a (String, Throwable) constructor wins over
        // any one-parameter constructor, which wins over a no-argument one. Constructors with
        // three or more parameters, or with other parameter types, are skipped.
        val candidate = exception::class.java.constructors
            .sortedWith(Comparator { constructor, other ->
                compareValues(other.parameterTypes.size, constructor.parameterTypes.size)
            })
            .firstNotNullOfOrNull { constructor ->
                val constructorRef = constructor as Constructor<Throwable>
                when (constructor.parameterTypes.size) {
                    0 -> ThrowableFactory(constructorRef)
                    1 -> when (constructor.parameterTypes[0]) {
                        Throwable::class.java -> CauseFactory(constructorRef)
                        String::class.java -> MessageFactory(constructorRef)
                        else -> null
                    }
                    2 -> if (
                        constructor.parameterTypes[0] == String::class.java &&
                        constructor.parameterTypes[1] == Throwable::class.java
                    ) {
                        MessageCauseFactory(constructorRef)
                    } else {
                        null
                    }
                    else -> null
                }
            }

        // A class with no usable constructor gets NullCauseFactory, so the scan is not repeated.
        cacheLock.write {
            factoryCache[exception::class.java] = candidate ?: NullCauseFactory
        }

        return candidate?.invoke(cause) as E?
    }

    object NullCauseFactory : Function1<Throwable, Throwable?> {
        override fun invoke(cause: Throwable): Throwable? = null
    }

    object NullExceptionFactory : Function1<Throwable, Throwable?> {
        override fun invoke(exception: Throwable): Throwable? = null
    }
}
