package de.talnolor.utils

/**
 * Receives the result of a deferred computation (see [awaitDeferred]).
 */
fun interface DeferredCallback<T> {
    fun run(result: T)
}
