package app.talnolor

/**
 * A tap on a network map of the list: a map not yet on the device is queued for download in the
 * bound [NetworkMapService], which loads one map after the other.
 */
class MapSelectionListener(private val fragment: NetworkMapFragment) : MapListAdapter.SelectionListener {
    override fun onMapSelected(map: NetworkMap) {
        val service = fragment.mapAdapter?.providerHolder?.service ?: return
        if (map.isDeletable || !map.isOnline || service.networkMapQueue.any { it.mapId == map.mapId }) return
        service.networkMapQueue.add(map)
        service.loadedMaps[map.mapId] = 0
        fragment.mapAdapter?.notifyDataSetChanged()
        if (!service.isLoading) service.processQueue()
    }
}
