package app.talnolor

import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapData

internal suspend fun updateMapDataCoroutine(
    model: MapViewModel,
    entry: MapDataState,
    transform: (MapData) -> MapData
) {
    val oldSet = model._mapDataObjects.value

    val new = transform(entry.data)

    // The transformed data is added with the same origin; the given entry is removed from the set
    // here.
    model._mapDataObjects.emit(
        oldSet - entry + MapDataState(
            entry.key, new
        )
    )
}
