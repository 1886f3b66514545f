/*
 * The flyout's only content is a text line built once at construction from the section's stops.
 * Every other view hook returns null, and the flyout cannot expand. Zooming to the section happens
 * as a side effect of constructing the flyout, not of showing it.
 */
package app.talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.view.BasicMapContent

/**
 * The flyout of a connection shown on the map (MapViewModel.connectionFocus): the focused section
 * from its first to its last stop; with showOnMap the map zooms to that section.
 */
class ConnectionFlyout(
    context: Context,
    val connection: Connection,
    val section: ConnectionSection,
    val viewModel: MapViewModel,
    val mapComponent: MapComponent,
    val showDetails: Boolean,
    val showOnMap: Boolean,
    val expanded: Boolean,
    val mapContent: BasicMapContent
) : FlyoutProvider(context) {

    private val header: TextView = TextView(context).apply {
        // listOfNotNull drops a stop without a name: departure A with no arrival name gives "A"
        // without a dash, and neither name gives an empty text.
        text = listOfNotNull(section.departureStop?.location?.name, section.arrivalStop?.location?.name).joinToString(" – ")
    }

    init {
        if (showOnMap) {
            viewModel.zoom(section)
        }
    }

    override fun getType(): TalnolorDataTypes.FlyoutType = TalnolorDataTypes.FlyoutType.JOURNEY

    override fun getTypeName(): String = "connection"

    override fun isExpandable(): Boolean = false

    override fun getContentView(): View = header

    override fun getHeaderView(): View? = null

    override fun getFragment(): Fragment? = null

    override fun createView(parent: ViewGroup): View? = null
}
