package app.talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.Stop

/** The quick actions that the rows of details screens offer. */
object QuickactionUtils {

    enum class StopQuickaction { DEPARTURES, MAP }

    /**
     * A stop of a journey's details offers its station's departures (a station's stop only) and,
     * with maps in use, the map.
     */
    @JvmStatic
    fun getJourneyDetailsStopQuickactions(stop: Stop): List<StopQuickaction> {
        val actions = ArrayList<StopQuickaction>()
        if (stop.location.type == 1) {
            actions.add(StopQuickaction.DEPARTURES)
        }
        if (MainConfig.instance.getBoolean("USE_MAPS", true)) {
            actions.add(StopQuickaction.MAP)
        }
        return actions
    }
}
