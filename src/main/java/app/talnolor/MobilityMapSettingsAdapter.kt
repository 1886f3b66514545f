package app.talnolor

import android.content.Context
import android.view.View
import android.widget.CheckBox
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.ui.view.CustomListView

/**
 * The mobility map settings' list (MobilityMapSettingsFragment): one check box per product of the
 * live map, switching it through the map's view model. [showHint] tells whether a shown product
 * appears only closer in than the map's zoom when the settings were opened.
 */
class MobilityMapSettingsAdapter(
    private val context: Context,
    private val configuration: MapConfiguration?,
    private val productState: LiveMapState?,
    private val params: MapScreenParams,
    private val mapViewModel: MapViewModel
) : CustomListAdapter() {

    private val products = if (productState != null && productState.liveMapEnabled) productState.products else emptyList()

    val showHint: Boolean = products.any { it.enabled && it.minZoomlevel > params.zoomLevel }

    override fun getCount(): Int = products.size

    override fun getView(position: Int, parent: CustomListView): View {
        val product = products[position]
        return CheckBox(context).apply {
            text = product.id
            isChecked = product.enabled
            setOnCheckedChangeListener { _, checked -> mapViewModel.setLiveMapProductEnabled(product, checked) }
        }
    }
}
