package app.talnolor

import androidx.lifecycle.LiveData
import de.talnolor.spf.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.Text

/**
 * The first card of the navigation (ConnectionSectionsViewModel): the whole trip, its destination and
 * its duration; it stands for no section, and the map shows the trip's departure for it.
 */
class NavigationSummaryCard(connection: Connection, navigationProgress: LiveData<NavigationProgress>) :
    MapCard(connection, 0, navigationProgress) {

    override fun getSectionPosition(): Int = -1

    override fun getLastSectionPosition(): Int = -1

    override fun buildHeaderText(progress: NavigationProgress): Text {
        val duration = if (connection.duration == -1) 0 else connection.duration
        return Text.FromResource(R.string.haf_navigate_card_summary_head, connection.arrivalStop.location.name,
            StringUtils.formatDurationPdb(duration, if (duration >= 60) StringUtils.DurationFormatType.SHORT else StringUtils.DurationFormatType.NORMAL))
    }
}
