package app.talnolor

import kotlin.coroutines.CoroutineContext

/**
 * [CoroutineContext] key of the element bound to a [ThreadLocal].
 */
internal data class ThreadLocalKey(private val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<ThreadLocalElement<*>>
