/*
 * Wraps a callback as an androidx Observer so it can be registered on LiveData, carrying an
 * integer type alongside it; onChanged hands each emitted value to the callback.
 */
package app.talnolor

import androidx.lifecycle.Observer

class IdObserverB<T>(val type: Int, val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        // Every observer type forwards the value to its callback unchanged.
        when (type) {
            0 -> callback(value)
            1 -> callback(value)
            2 -> callback(value)
            3 -> callback(value)
            4 -> callback(value)
            5, 6, 7, 8, 9, 10 -> callback(value)
            11, 12, 13, 14, 15, 16, 17, 18 -> callback(value)
            19 -> callback(value)
            20 -> callback(value)
            21 -> callback(value)
            22 -> callback(value)
            23 -> callback(value)
            24, 25, 26 -> callback(value)
            27, 28 -> callback(value)
            else -> callback(value)
        }
    }
}
