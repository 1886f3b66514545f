/*
 * Holds the map's quick selection groups, the walk circle flag and the current map mode.
 */
package app.talnolor

import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.pojo.QuickSelectionItem

data class MobilityMapState(
    val featureGroups: List<QuickSelectionGroup>,
    val walkCirclesEnabled: Boolean,
    val currentMode: MapMode
) {
    /**
     * Flattens the items of every group in order and returns the first item whose settings
     * reference id is TRAFFIC, or null if none matches.
     */
    val trafficItem: QuickSelectionItem?
        get() = featureGroups
            .flatMap { it.quickSelectionItem }
            .find { it.settingsRef?.id == "TRAFFIC" }
}
