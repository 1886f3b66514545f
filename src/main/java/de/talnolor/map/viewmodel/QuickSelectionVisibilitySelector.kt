package de.talnolor.map.viewmodel

import app.talnolor.MobilityMapState

/**
 * Whether the quick selection is active: a map message is selected (index 0 or more, see
 * MapViewModel.setActiveMessageIndex, which switches the traffic item with it) and the mobility
 * map state holds an enabled traffic item. No state, or no message yet, counts as inactive.
 */
object QuickSelectionVisibilitySelector : Function2<Int?, MobilityMapState?, Boolean?> {
    override fun invoke(messageIndex: Int?, state: MobilityMapState?): Boolean {
        return messageIndex != null && messageIndex >= 0 && state?.trafficItem?.isEnabled == true
    }
}
