/*
 * Passes every value to predicate unchanged; each of the three branches makes the same call.
 */
package app.talnolor

import androidx.lifecycle.Observer

class FlaggedObserver<T>(
    val delegate: Int,
    val predicate: (T?) -> Unit
): Observer<T?> {

    override fun onChanged(t: T?) {
        when (delegate) {
            0 -> predicate.invoke(t)
            1 -> predicate.invoke(t)
            else -> predicate.invoke(t)
        }
    }

}
