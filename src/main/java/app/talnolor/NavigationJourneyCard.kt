/*
 * Supplies the texts of a navigation map card for one ride section of a connection. The section
 * must be an ExtendedJourney: journey, journeyDetails and destinationName are read while the card
 * is constructed, so constructing it for any other section throws. buildHeaderText joins a stop
 * count and a duration, each showing what is left while progress is active on this section and the
 * full value otherwise.
 */
package app.talnolor

import androidx.lifecycle.LiveData
import de.talnolor.spf.R
import de.talnolor.utils.CalendarUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.Text

class NavigationJourneyCard(
        connection: Connection,
        sectionIndex: Int,
        navigationProgress: LiveData<NavigationProgress>
) : MapCard(connection, sectionIndex, navigationProgress) {

    fun getJourney(): ExtendedJourney = section as? ExtendedJourney
            ?: throw IllegalArgumentException("section $sectionIndex is not a journey")

    @JvmField
    val journey = getJourney()

    val journeyDetails = getJourney()

    val destinationName = journeyDetails.getDestination()

    override fun buildHeaderText(tm: NavigationProgress): Text {
        val isCurrentSection = tm != null && tm.isActive && tm.sectionIndex == sectionIndex
        // With 8 stops and stopIndex 3 the current case gives 5; otherwise the overall count is 8
        // - 1 = 7.
        val stopsRemaining = if (isCurrentSection) {
            // Stops left from the current position
            getJourney().getStopCount() - tm!!.stopIndex
        } else {
            getJourney().getStopCount() - 1
        }
        val stopsFormat = if (isCurrentSection) {
            R.plurals.haf_navigate_card_ride_x_stops_remaining
        } else {
            R.plurals.haf_navigate_card_ride_x_stops_overall
        }
        // Stays -1 only when section is null; a section duration of -1 is turned into 0 before
        // conversion.
        var durationMinutes = -1
        val section = section
        val now = CalendarDate(0)
        if (section != null) {
            // In the current case the value is the minutes between the section's calendar from
            // CalendarUtils and CalendarDate(0).
            durationMinutes = if (!isCurrentSection) {
                // Overall duration of the section
                CalendarUtils.getTimeInMinutes(if (section.getDuration() == -1) 0 else section.getDuration())
            } else {
                // Time left until the end of the section (on the connection's day)
                CalendarUtils.getSectionCalendar(connection, section, false).getMinutesSince(now).toInt()
            }
        }

        // Durations of 60 minutes or more use the short format, e.g. 75, while 45 keeps the normal
        // one.
        val durationResult = StringUtils.formatDurationMinutes(
                durationMinutes,
                if (durationMinutes >= 60) StringUtils.DurationFormatType.SHORT else StringUtils.DurationFormatType.NORMAL
        )

        // stopsRemaining both picks the plural form and fills its number, with the duration text
        // nested as a further argument.
        return Text.FromPlurals(
                stopsFormat,
                stopsRemaining,
                stopsRemaining,
                Text.FromResource(R.string.haf_navigate_card_head_duration_format, durationResult)
        )
    }


    /** The start of the departure and arrival rows' descriptions for the screen reader: the line and its direction. */
    fun getStopTimeDescriptionBase(): String = "${journey.name} $destinationName"

    fun getPlatformText(departure: Boolean): Text {
        return if (departure) {
            StringUtils.formatPlatform(departureStop.getDeparturePlatform(), R.string.haf_descr_platform)
        } else {
            StringUtils.formatPlatform(arrivalStop.getArrivalPlatform(), R.string.haf_descr_platform)
        }
    }

}
