/*
 * Ignores the received event and triggers a recompute of the owner, cast to ReadyMediator for type
 * 0 or ErrorMediator for type 1; any other type throws.
 */
package de.talnolor.booking.viewmodel

import androidx.lifecycle.Observer
import de.talnolor.utils.livedata.Event

class ErrorObserver(
    private val type: Int,
    private val owner: Any
) : Observer<Event<String>?> {

    override fun onChanged(event: Event<String>?) = when (type) {
        0 -> (owner as ReadyMediator).update()
        1 -> (owner as ErrorMediator).update()
        else -> throw NullPointerException()
    }

}
