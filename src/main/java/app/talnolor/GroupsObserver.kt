package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.request.events.EventGroupConfiguration

/**
 * Puts the server's event groups into the events list's category filter; the group selected
 * before stays checked.
 */
class GroupsObserver(private val fragment: EventsListFragment) : Observer<EventGroupConfiguration?> {
    override fun onChanged(value: EventGroupConfiguration?) {
        val groups = value?.eventGroups ?: return
        fragment.filterBar?.setEventGroups(groups)
    }
}
