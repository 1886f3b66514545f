/*
 * Replaces locations with fresher copies keyed by Location.createKey. extractLocations fills the
 * map, and applyRevitalizedLocations looks each location up again, returning the stored copy or
 * the input itself.
 */
package de.talnolor.utils

import de.talnolor.data.Location

class LocationRevitalizer : Revitalizer<Location> {

    override fun applyRevitalizedLocations(
        location: Location,
        map: Map<String, Location>,
        useName: Boolean
    ): Location? {
        val key = location.createKey()
        var newLocation = map[key]
        if (useName && newLocation != null && newLocation.name != location.name) {
            // Keep the revitalized data but show the name of the given location
            newLocation = newLocation.run {
                Location(
                    location.name,
                    type,
                    geoPoint,
                    altitude,
                    stationNumber,
                    provider,
                    distance,
                    remoteId,
                    isToRefine,
                    icon,
                    iconResource,
                    productMask,
                    wasCurrentPosition,
                    accuracyInMeters,
                    infotexts,
                    interAppUrl,
                    websiteURL,
                    dataGrids,
                    extraData,
                    mainMast,
                    isMapSelectable,
                    tariff,
                    extCont,
                    description,
                    contentStyle,
                    mapDisplayMode,
                    mapMarkerContentStyleTemplateId,
                    isFavorable,
                    isUpToDate,
                    products,
                    childLocations,
                    floorInfo
                )
            }
        }
        // A key missing from the map returns the given location unchanged; otherwise the stored
        // one comes back. For example, a stored "Central" and a given "Main St" with useName true
        // yield the stored data named "Main St".
        return if (!map.containsKey(key)) location else newLocation
    }

    override fun extractLocations(location: Location, map: MutableMap<String, Location>) {
        // Locations without a key are not stored, and a later location with the same key replaces
        // the earlier one.
        location.createKey()?.let {
            map[it] = location
        }
    }
}
