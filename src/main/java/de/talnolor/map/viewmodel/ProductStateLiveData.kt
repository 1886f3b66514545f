package de.talnolor.map.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.talnolor.LiveMapState

/**
 * The live map's product state of a map view model. It starts from the map configuration once that
 * is loaded: the configured live map and its products, train numbers offered (off) only where the
 * configuration shows the option, no network map. Later changes come from the
 * settings screens; a configuration arriving again does not overwrite them.
 */
class ProductStateLiveData(private val model: MapViewModel) : MediatorLiveData<LiveMapState?>() {
    private var configurationObserved = false

    override fun onActive() {
        // The view model builds this before its configuration live data exists, so the source is
        // added on first use.
        if (!configurationObserved) {
            configurationObserved = true
            addSource(model.mapConfiguration) { configuration ->
                if (value == null && configuration != null) {
                    val liveMap = configuration.liveMapConfiguration
                    value = LiveMapState(
                        liveMap = liveMap,
                        liveMapEnabled = liveMap != null,
                        trainNumberState = if (liveMap?.showTrainNumberOption == true) {
                            LiveMapState.TrainNumberState.Deactivated
                        } else {
                            LiveMapState.TrainNumberState.NotAvailable
                        }
                    )
                }
            }
        }
        super.onActive()
    }
}
