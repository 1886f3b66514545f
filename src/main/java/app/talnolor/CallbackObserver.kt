/*
 * Adapts a plain callback to a LiveData Observer and passes each changed value on unchanged; every
 * kind takes the same path.
 */
package app.talnolor

import androidx.lifecycle.Observer

class CallbackObserver(private val kind: Int, private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0, 1, 2, 3 -> callback.invoke(value)
            else -> callback.invoke(value)
        }
    }
}
