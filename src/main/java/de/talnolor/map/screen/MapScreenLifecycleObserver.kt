/*
 * Keeps the live map in step with the screen's lifecycle, based on the view model's current
 * product state; while that state is null, every event is ignored.
 */
package de.talnolor.map.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class MapScreenLifecycleObserver(private val mapScreen: MapScreen) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        mapScreen.mapViewModel.productStateObserver.value?.let {
            when {
                // Pausing only matters while an animation should run; other events besides
                // ON_RESUME do nothing.
                it.shouldStartAnimation && event == Lifecycle.Event.ON_PAUSE -> {
                    mapScreen.liveMapController.value.clearRequest(true)
                    mapScreen.mapController.setPaused(true)
                }

                event == Lifecycle.Event.ON_RESUME -> {
                    MapScreen.updateLiveMapState(mapScreen, it)
                }
            }
        }
    }

}
