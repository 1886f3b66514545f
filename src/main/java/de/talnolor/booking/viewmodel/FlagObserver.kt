/*
 * Ignores the received Boolean and triggers a recompute of the owner: ReadyMediator for type 0,
 * ErrorMediator for type 1.
 */
package de.talnolor.booking.viewmodel

import androidx.lifecycle.Observer

class FlagObserver(
    private val type: Int,
    private val owner: Any
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) = when (type) {
        0 -> (owner as ReadyMediator).update()
        1 -> (owner as ErrorMediator).update()
        else -> throw NullPointerException()
    }

}
