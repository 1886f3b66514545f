package app.talnolor

import de.talnolor.data.Location

/**
 * Takes the location of a tapped row of the drag-and-drop tab: [pick] hands it on with whether it
 * came from the history (true) or is the current position (false).
 */
class DragAndDropLocationListener(private val onLocation: (Location, Boolean) -> Unit) {
    fun pick(location: Location?, fromHistory: Boolean) {
        if (location != null) {
            onLocation(location, fromHistory)
        }
    }
}
