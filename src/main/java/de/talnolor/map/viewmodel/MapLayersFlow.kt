package de.talnolor.map.viewmodel

import app.talnolor.Connection
import app.talnolor.LiveMapFilterState
import app.talnolor.MapDataState
import de.talnolor.data.Journey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * The live map's filter state for each set of things on the map: the last connection and the last
 * journey added, each only when the live map configuration filters by connection or by journey.
 */
class MapLayersFlow(
    private val source: StateFlow<Set<MapDataState>>,
    private val model: MapViewModel
) : Flow<LiveMapFilterState> {
    override suspend fun collect(collector: FlowCollector<LiveMapFilterState>) {
        source.collect { states ->
            val liveMap = model.mapConfiguration.value?.liveMapConfiguration
            val connection = states.lastOrNull { it.key.origin is Connection }?.key?.origin as Connection?
            val journey = states.lastOrNull { it.key.origin is Journey }?.key?.origin as Journey?
            collector.emit(
                LiveMapFilterState(
                    connection.takeIf { liveMap?.connectionFilter == true },
                    journey.takeIf { liveMap?.journeyFilter == true }
                )
            )
        }
    }
}
