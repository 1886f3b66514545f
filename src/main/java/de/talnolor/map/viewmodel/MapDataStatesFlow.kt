package de.talnolor.map.viewmodel

import app.talnolor.MapDataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * The map data states one by one as they come onto the map: each set from the source gives the
 * states that were not in the set before it.
 */
class MapDataStatesFlow(private val source: StateFlow<Set<MapDataState>>) : Flow<MapDataState> {
    override suspend fun collect(collector: FlowCollector<MapDataState>) {
        var previous = emptySet<MapDataState>()
        source.collect { states ->
            for (state in states) {
                if (state !in previous) {
                    collector.emit(state)
                }
            }
            previous = states
        }
    }
}
