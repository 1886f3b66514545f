package app.talnolor

import de.talnolor.data.Journey

/** The live map's filter: only the given lines, or only one journey; neither by default. */
class LiveMapFilter(val lineFilter: String? = null, val journeyFilter: Journey? = null) {
    fun hasLineFilter(): Boolean = !lineFilter.isNullOrEmpty()

    fun hasJourneyFilter(): Boolean = journeyFilter != null
}
