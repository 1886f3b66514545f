package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.app.MainConfig
import de.talnolor.utils.ViewUtils

/** Lists the products of the location info screen condensed or not. */
class ProductStateObserver(private val fragment: LocationInfoFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        val itemAdapter = fragment.productAdapter!!
        // A null value is treated as not condensed.
        itemAdapter.condensed = value == true
        itemAdapter.update()
    }
}

/**
 * Shows the location of the location info screen: its messages in the header, the products
 * serving it, its network maps, its place on the preview map and its tariffs.
 */
class ProductOrderObserver(private val fragment: LocationInfoFragment) : Observer<LocationViewModel> {
    override fun onChanged(value: LocationViewModel) {
        fragment.location = value.location
        val location = value.location

        val headerAdapter = fragment.headerAdapter
        if (headerAdapter != null) {
            headerAdapter.setData(location)
            headerAdapter.notifyDataSetChanged()
            ViewUtils.setVisible(fragment.headerMessageList, headerAdapter.getCount() > 0)
        }

        val productAdapter = fragment.productAdapter
        if (productAdapter != null) {
            // Location, products and refresh change together under the adapter's lock.
            synchronized(productAdapter) {
                productAdapter.location = location
                productAdapter.products = location.products ?: emptyList()
                productAdapter.refresh()
            }
        }

        val maps = NetworkMapManager.findNetworkMaps(fragment.requireContext(), null, location.stationNumber.toString())
        fragment.mapsAdapter?.let {
            it.networkItems = maps
            it.notifyDataSetChanged()
        }
        ViewUtils.setVisible(fragment.mapsListView, maps.isNotEmpty())

        fragment.mapViewModel?.let { fragment.setMapLocation(it) }

        fragment.tariffViewModel?.tariffs?.postValue(listOfNotNull(location.tariff as? Tariff))

        // Products are shown only for stations, and only while the config flag allows it (on when
        // absent).
        val productsEnabled = location.type == 1 && MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_PROCUCTS", true)
        ViewUtils.setVisible(fragment.productsContainer, productsEnabled)
    }
}
