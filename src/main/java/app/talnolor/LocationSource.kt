package app.talnolor

import de.talnolor.data.Location

/** The server as a source of locations: a location as the server's location search finds it by its name. */
class LocationSource {
    suspend fun lookUp(location: Location): Location? {
        if (location.name.isNullOrEmpty()) return null
        val context = AppContextProvider.getAppContext() ?: return null
        val request = LocationSearchParams()
        request.location = location
        request.maxHits = 1
        return LocationRequestTask(context, request).search().firstOrNull()?.takeIf { it.name == location.name }
    }
}
