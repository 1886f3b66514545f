package de.talnolor.map.viewmodel

import androidx.arch.core.util.Function

import de.talnolor.maps.pojo.QuickSelectionGroup

import app.talnolor.MobilityMapState

/**
 * A Function implementation that maps a MobilityMapState instance to a list of QuickSelectionGroup objects.
 * This class implements the Function interface and is used to extract the featureGroups property from a MobilityMapState instance.
 *
 * @param mobilityMapState The MobilityMapState instance to be mapped to a list of QuickSelectionGroup objects.
 * @return A list of QuickSelectionGroup objects.
 */
class QuickSelectionGroupMapper : Function<MobilityMapState?, List<QuickSelectionGroup>?> {
    /**
     * The apply method is called when the function is invoked with a MobilityMapState instance as an argument.
     * It maps the MobilityMapState instance to a list of QuickSelectionGroup objects.
     *
     * @param mobilityMapState The MobilityMapState instance to be mapped to a list of QuickSelectionGroup objects.
     * @return A list of QuickSelectionGroup objects.
     */
    override fun apply(mobilityMapState: MobilityMapState?): List<QuickSelectionGroup>? =
        mobilityMapState?.featureGroups
}
