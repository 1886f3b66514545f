/*
 * Re-runs the ready check of its mediator whenever the observed order changes.
 */
package de.talnolor.booking.viewmodel

import androidx.lifecycle.Observer

class OrderObserver(private val mediator: ReadyMediator) : Observer<OrderDetails> {

    override fun onChanged(order: OrderDetails) {
        mediator.update()
    }

}
