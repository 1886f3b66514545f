package app.talnolor

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.MatchingJourney
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.tracking.Webbug

/**
 * Draws the live map's trains: a marker for each journey of the view model's live map data
 * (productMapLive, keyed by journey handle), moved to the journey's current position once a
 * second while running. [showJourney] opens a train's flyout and moves the camera to it.
 */
class LiveMapController(
    val context: Context,
    val mapComponent: MapComponent,
    val mapContent: BasicMapContent,
    val viewModel: MapViewModel,
    val cameraController: MapFocusStateMachine
) {
    val journeyMarkers = HashMap<String, MapMarker>()

    /** The live map configuration of the map shown. */
    val liveMap: LiveMap?
        get() = viewModel.mapConfiguration.value?.liveMapConfiguration

    private val handler = Handler(Looper.getMainLooper())
    private var paused = true
    private val tick = object : Runnable {
        override fun run() {
            moveTrains()
            if (!paused) handler.postDelayed(this, 1000L)
        }
    }

    fun observe(owner: LifecycleOwner) {
        viewModel.productMapLive.observe(owner) { journeys -> update(journeys ?: emptyMap()) }
    }

    private fun update(journeys: Map<String, Any?>) {
        for (key in journeyMarkers.keys - journeys.keys) {
            journeyMarkers.remove(key)?.journeyParams?.let { mapComponent.removeMarker(it.journey) }
        }
        for ((key, journey) in journeys) {
            // a refresh's journey takes the place of the one shown, with its new fixes
            if (journey is MatchingJourney && journeyMarkers[key]?.journeyParams?.journey !== journey) {
                journeyMarkers.remove(key)?.journeyParams?.let { mapComponent.removeMarker(it.journey) }
                // the train's icon is that of its live map product
                val icons = JourneyIcons(context, liveMap?.products)
                val icon = icons.findProduct(journey)?.let { icons.iconFor(it, journey, false) } ?: continue
                mapComponent.addMarker(NearbyJourneyParams(journey, icon.bitmap, icon.resourceId))?.let { journeyMarkers[key] = it }
            }
        }
        moveTrains()
    }

    private fun moveTrains() {
        val now = System.currentTimeMillis()
        for (marker in journeyMarkers.values) {
            marker.journeyParams?.journey?.getCurrentPos(now, null, true)?.let { marker.setPosition(it) }
        }
    }

    fun showJourney(params: NearbyJourneyParams) {
        updateEvent(viewModel.nearbyJourneyEvents, params)
        cameraController.showJourney(params.journey, 0)
    }

    fun trackClick() {
        Webbug.trackEvent("livemap-train-clicked")
    }

    fun restart() {
        paused = false
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
        if (paused) handler.removeCallbacks(tick)
    }
}
