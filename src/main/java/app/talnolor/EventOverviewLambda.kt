/*
 * Applies each new event list to the events screen: the map fragment is created once, the marker
 * overlay on the shared map is replaced, and the adapter is refreshed with the list.
 */
package app.talnolor

import de.talnolor.map.screen.MapScreen
import kotlin.jvm.internal.Lambda

class EventOverviewLambda(private val fragment: EventsListFragment, private val adapter: EventAdapter) :
    Lambda<Unit>(1), kotlin.jvm.functions.Function1<List<*>?, Unit> {
    override fun invoke(it: List<*>?) {
        // A null mapFragment marks the first call, so selection clearing and bounding-box zoom
        // happen only then.
        if (fragment.mapFragment == null) {
            val eventsSelector = if (FeatureFlags.isEnabled(fragment.requireActivity(), "events")) "events" else "default"
            fragment.mapFragment = EventsDetailFragment().apply {
                arguments = MapScreen.Factory.createArguments(
                        configurationKey = eventsSelector, viewModelNamespacePrefix = "event_overview"
                )
            }
            fragment.mapViewModel.apply {
                clearSelection()
                zoomToBoundingBox()
            }
        }

        val markerOverlay = fragment.eventsViewModel.markerOverlay.value
        if (markerOverlay != null) {
            // Removing the previous overlay first keeps just one marker overlay on the map.
            fragment.mapViewModel.removeFromMap(fragment.mapOverlay)
            fragment.mapOverlay = markerOverlay
            fragment.mapViewModel.addToMapAsync(markerOverlay)
        }
        @Suppress("UNCHECKED_CAST")
        adapter.events = it as List<LocationEvent>?
        adapter.notifyDataSetChanged()
    }
}
