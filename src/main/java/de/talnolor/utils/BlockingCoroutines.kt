package de.talnolor.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Runs [block] blocking the calling thread (never call it on the main thread) and gives its result;
 * an interruption of the waiting thread ends up as a failed result instead of an exception.
 */
fun <T> runBlockingCatchingInterruption(block: suspend CoroutineScope.() -> Result<T>): Result<T> =
    try {
        runBlocking(block = block)
    } catch (e: InterruptedException) {
        Result.failure(e)
    }
