package app.talnolor

import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResult_StationBoard

/**
 * The entries of a station board answer of the journey-planning server, one [StationBoardJourney]
 * per journey of its first service result.
 */
class StationBoardEntryList(private val request: StationBoardQuery, result: HCIResult) : EntryList {

    private val entries: List<JourneyDetails> =
        (result.svcResL.first().res as HCIServiceResult_StationBoard).jnyL.indices.map { StationBoardJourney(result, it, request.isDeparture) }

    override fun getRequest() = request

    // the server gives a board no messages of its own
    override fun getMessageCount() = 0

    override fun getMessage(index: Int): Message? = null

    override fun isDeparture() = request.isDeparture

    override fun size() = entries.size

    override fun get(index: Int) = entries[index]

    override fun nextEntryIndex(now: CalendarDate): Int {
        val index = entries.indexOfFirst {
            val time = if (request.isDeparture) it.stop.departureTime else it.stop.arrivalTime
            // times past midnight are written as 2410 and so on: the day of the journey is moved on
            val day = it.date ?: CalendarDate()
            CalendarDate(day, time % 2400).also { moment -> moment.addDays(time / 2400) }.getTimeInMillis() >= now.getTimeInMillis()
        }
        return if (index >= 0) index else entries.size - 1
    }
}
