package app.talnolor

import android.os.Bundle
import de.talnolor.utils.JsonParcel

/**
 * A tap on a network map of the list: a map on the device opens in the network map viewer
 * ([NetworkMapViewerFragment]), a map not yet on the device is queued for download in the bound
 * [NetworkMapService], which loads one map after the other.
 */
class MapSelectionListener(private val fragment: NetworkMapFragment) : MapListAdapter.SelectionListener {
    override fun onMapSelected(map: NetworkMap) {
        if (map.isDeletable) {
            val viewer = NetworkMapViewerFragment()
            viewer.arguments = Bundle().apply {
                putParcelable("EXTRA_NETWORK_MAP", JsonParcel(JsonParcel.Payload.FromSerializableX(map, NetworkMap.serializer())))
            }
            FragmentUtils.getNavigator(fragment).push(viewer, 7)
            return
        }
        val service = fragment.mapAdapter?.providerHolder?.service ?: return
        if (!map.isOnline || service.networkMapQueue.any { it.mapId == map.mapId }) return
        service.networkMapQueue.add(map)
        service.loadedMaps[map.mapId] = 0
        fragment.mapAdapter?.notifyDataSetChanged()
        if (!service.isLoading) service.processQueue()
    }
}
