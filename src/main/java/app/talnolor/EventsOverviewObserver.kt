package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.request.events.EventGroupConfiguration

/**
 * Redraws the events list when the event groups arrive: a row without an image shows its group's
 * icon, which needs the groups; the rows made before are dropped from the adapter's cache.
 */
class EventsOverviewObserver(
    private val adapter: EventAdapter,
    private val fragment: EventsListFragment
) : Observer<EventGroupConfiguration?> {
    override fun onChanged(value: EventGroupConfiguration?) {
        if (value == null || fragment.view == null) return
        adapter.viewCache.clear()
        adapter.notifyDataSetChanged()
    }
}
