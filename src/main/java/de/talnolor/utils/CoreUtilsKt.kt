package de.talnolor.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import kotlin.time.Duration

/**
 * Awaits [deferredHolder] to complete and then runs [callback] with its result.
 */
fun <T> awaitDeferred(deferredHolder: Deferred<T>, callback: DeferredCallback<T>, lifecycleOwner: LifecycleOwner): Job =
    lifecycleOwner.lifecycleScope.launch {
        // If the owner's lifecycle ends first, this coroutine is cancelled and callback never
        // runs.
        val result = deferredHolder.await()
        callback.run(result)
    }

/**
 * As [awaitDeferred], called on the deferred.
 */
@JvmName("awaitDeferredOf")
fun <T> Deferred<T>.awaitDeferred(callback: DeferredCallback<T>, lifecycleOwner: LifecycleOwner): Job =
    awaitDeferred(this, callback, lifecycleOwner)

/**
 * Starts new coroutine and observes flow with [action] after entering [Lifecycle.State.STARTED].
 */
fun <T> Fragment.collectWhenStarted(flow: Flow<T>, action: suspend (T) -> Unit) {
    val lifecycleState = Lifecycle.State.STARTED
    viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled below STARTED and restarts from the beginning of the flow each
        // time STARTED is reached again.
        viewLifecycleOwner.repeatOnLifecycle(lifecycleState) {
            flow.collect(action)
        }
    }
}


/**
 * Runs [isDone] up to [repeat_amount] times, waiting [repeat_delay] between attempts,
 * until it returns true.
 * @return true as soon as [isDone] succeeded, false if all attempts failed.
 */
suspend fun doTillItsTrue(repeat_amount: Int, repeat_delay: Duration, isDone: suspend () -> Boolean): Boolean {
    var attempt = 1
    while (true) {
        if (isDone()) return true
        // isDone always runs at least once, even when repeat_amount is zero or negative, and there
        // is no delay after the last failed attempt. With repeat_amount = 3, isDone runs 3 times
        // with 2 delays between them.
        if (attempt++ >= repeat_amount) return false
        delay(repeat_delay)
    }
}

/**
 * convert int to string and add prefix of needed zeros
 * @param zeros length of the resulting string
 * @return converted string
 */
internal fun Int.toStringWithLeadingZeros(zeros: Int) = toString().padStart(zeros, '0')

fun isItTrue(boolean: Boolean?): Boolean {
    // Null counts as false.
    return boolean == true
}

/**
 * Runs [block] with the given values only if none of them is null.
 *
 * @return result of [block], or null if any value was null.
 */
inline fun <T1, T2, R : Any?> withNonNulls(
    nullableValue1: T1?, nullableValue2: T2?, block: (T1, T2) -> R?
): R? {
    // block may itself return null, so a null result does not prove an input was null.
    return if (nullableValue1 != null && nullableValue2 != null) {
        block(nullableValue1, nullableValue2)
    } else {
        null
    }
}

/**
 * Runs [block] with the given values only if none of them is null.
 *
 * @return result of [block], or null if any value was null.
 */
inline fun <T1, T2, T3, R : Any?> withNonNulls(
    nullableValue1: T1?, nullableValue2: T2?, nullableValue3: T3?, block: (T1, T2, T3) -> R?
): R? {
    return if (nullableValue1 != null && nullableValue2 != null && nullableValue3 != null) {
        block(nullableValue1, nullableValue2, nullableValue3)
    } else {
        null
    }
}


/**
 * launch and repeat [block] when lifecycle enters and exits given state.
 */
fun Fragment.repeatOnLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit
) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(state) {
            block()
        }
    }
}

/**
 * Yields null both when the key is missing and when the value cannot be converted.
 */
fun JSONObject.getDoubleOrNull(key: String) =
    try { getDouble(key) } catch (e: JSONException) { null }

fun JSONObject.getIntOrNull(key: String) =
    try { getInt(key) } catch (e: JSONException) { null }

fun JSONObject.getStringOrNull(key: String) =
    try { getString(key) } catch (e: JSONException) { null }
