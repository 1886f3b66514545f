package de.talnolor.app.menu.navigationactions

import app.talnolor.ContainerSlots
import app.talnolor.EventsListFragment

/**
 * A single shared object, so every populate call resolves the main container the same way.
 */
object EventsPopulateLambda : (ContainerSlots) -> Unit {

    override fun invoke(slots: ContainerSlots) {
        // The factory block builds the EventsListFragment only when resolveMainContainer needs one.
        slots.resolveMainContainer { EventsListFragment() }
    }
}
