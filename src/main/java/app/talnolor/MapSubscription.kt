package app.talnolor

import de.talnolor.map.viewmodel.MapViewModel

/** Something a flyout has put on or asked of the map, undone when the flyout closes. */
fun interface MapSubscription {
    fun unsubscribe(model: MapViewModel)
}
