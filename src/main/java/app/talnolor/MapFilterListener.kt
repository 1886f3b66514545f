/*
 * Spreads a new product filter mask to the nearby list, the station and location tab options and
 * the map's quick selection items.
 */
package app.talnolor

class MapFilterListener(private val controller: StationBoardTabs) : IntValueListener {

    override fun onIntValue(mask: Int) {
        controller.nearbyFragment?.locationAdapter?.let { adapter ->
            if (adapter.productMask != mask) {
                adapter.productMask = mask
                adapter.notifyFilterChanged()
            }
        }
        controller.stationTab?.options?.productFilter?.value = mask
        controller.mapViewModel?.run {
            // zoomRequestCount holds the last mask applied to the quick selection, so a repeated
            // mask does nothing here; it is set only when external product filtering is enabled.
            if (zoomRequestCount != mask) {
                val configuration = mapConfiguration.value
                val quickSelection = quickSelectionSource.value
                if (configuration != null && quickSelection != null) {
                    if (configuration.run { (mobilityMapConfiguration == null || mobilityMapConfiguration?.enabled == true) } ){
                        if ( configuration.isExternalProductFilterEnabled) {
                            zoomRequestCount = mask
                            val newGroups = quickSelection.featureGroups.map { group ->
                                val newItems = group.quickSelectionItem.map { item ->
                                    item.layerRef?.productMask?.let { productMask ->
                                        item.copy(enabled = (mask == 0) or (mask and productMask.toInt() != 0))
                                    } ?: item
                                }
                                group.copy(quickSelectionItem = newItems)
                            }
                            updateValue(quickSelectionSource, quickSelectionSource.value?.copy(featureGroups = newGroups))
                        }
                    }
                }
            }
        }
        controller.locationTab?.options?.productFilter?.value = mask
    }
}
