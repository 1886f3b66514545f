package de.talnolor.googlemap.component

import de.talnolor.maps.listener.MapEventCallback

import app.talnolor.LocationSelectionHandler

/**
 * Wrapper around the [MapEventCallback] handed to the location lookup.
 */
class MapEventCallbackRef(strongRef: MapEventCallback?) :
    LocationSelectionHandler<MapEventCallback?>(
        strongRef
    )
