package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.utils.StringUtils

/**
 * Shows the events list's day on its date button.
 */
class DateButtonUpdater(private val fragment: EventsListFragment) : Observer<CalendarDate?> {
    override fun onChanged(value: CalendarDate?) {
        val date = value ?: return
        fragment.dateButton?.text = StringUtils.getNiceDate(fragment.requireContext(), date)
    }
}
