package de.talnolor.utils

import android.util.SparseArray

/**
 * The value kept under [key]; without one, the value [provider] builds is kept and returned. When
 * building fails, [fallback] is returned and nothing is kept, so the next call tries again.
 */
fun <T> getOrPutCatching(array: SparseArray<T>, key: Int, fallback: T, provider: () -> T): T {
    array.get(key)?.let { return it }
    return try {
        provider().also { array.put(key, it) }
    } catch (e: Exception) {
        fallback
    }
}
