/*
 * Looks up a place for a point: it searches with a location named as the current position or as
 * raw coordinates and returns the first match rebuilt as a type-2 location. A failing or empty
 * search falls back to a locating location.
 */
package app.talnolor

import de.talnolor.common.R
import de.talnolor.data.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

// kind 98 marks a lookup of the current position
suspend fun reverseLookupCoroutine(scope: CoroutineScope, request: LocatingLocation) : Location? {
    val isCurrentPosition = request.kind == 98
    val name =
        if (isCurrentPosition) request.context.getString(R.string.haf_current_position)
        else "${request.point.latitude}, ${request.point.longitude}"
    val locationRequest =
        LocationSearchParams().apply {
            location = Location.Builder().also { it.name = name; it.type = 2; it.geoPoint = request.point; it.id = request.extraId }.build()
            mode = 1
        }
    // Throws CancellationException here if the scope was cancelled before the search starts.
    scope.ensureActive()
    val locations = runCatching { LocationRequestTask(request.context, locationRequest).search() }.getOrNull()?.firstOrNull()
    if (locations != null)
        return Location.Builder().also {
            it.name = locations.name; it.type = 2; it.geoPoint = locations.geoPoint; it.description = locations.description
            // Only current-position lookups keep the request's extra id and are marked automatic.
            it.id = if (isCurrentPosition) request.extraId else null; it.automatic = isCurrentPosition
        }.build()
    else
        return LocatingLocation.createLocatingLocation(request.context, request.point, request.kind)
}
