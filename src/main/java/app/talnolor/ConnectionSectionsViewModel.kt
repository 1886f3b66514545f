/*
 * Turns a connection into map cards published as live data: a summary card first, then one card
 * per journey section and per kept IV-GIS section, all sharing one navigation progress live data.
 */
package app.talnolor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.data.TalnolorDataTypes.IVGisType

class ConnectionSectionsViewModel : ViewModel() {
    private val sectionItems = MutableLiveData<List<MapCard>>(listOf())
    val items: MutableLiveData<List<MapCard>> = sectionItems
    /**
     * Starts at zero progress; every card gets this same instance, so one update reaches all of
     * them.
     */
    val navigationProgress = MutableLiveData<NavigationProgress>(NavigationProgress(0,0, false))
    fun loadConnection(connection: Connection) {
        val items = ArrayList<MapCard>()
        items.add(NavigationSummaryCard(connection, navigationProgress))
        for (index in 0 until connection.sectionCount) {
            when (val section = connection.getSection(index)) {
                is ExtendedJourney -> {
                    items.add(NavigationJourneyCard(connection, index, navigationProgress))
                }
                is IvGisObject -> {
                    // a check-in followed by, or a check-out preceded by, another IV-GIS section gets no card of its own
                    if (!(section.type == IVGisType.CHECKIN && index < connection.sectionCount - 1 && connection.getSection(index + 1) is IvGisObject)
                        && !(section.type == IVGisType.CHECKOUT && index > 0 && connection.getSection(index - 1) is IvGisObject)) {
                        items.add(NavigationSectionCard(connection, index, navigationProgress))
                    }
                }
            }
        }
        // setValue requires the main thread. Example: IV-GIS check-in, another IV-GIS section,
        // journey give the summary card, one IV-GIS card and one journey card.
        sectionItems.value = items
    }
}
