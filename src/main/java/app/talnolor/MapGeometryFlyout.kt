/*
 * Builds a flyout for one map geometry that cannot expand. It has no header, no fragment and no
 * created view, so its only view is the content view: a single text view holding the geometry's
 * title with the geometry's icon at its start.
 */
package app.talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.talnolor.data.MapGeometry
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.maps.flyout.FlyoutProvider

/** The flyout of a clicked map geometry: its title, with its icon beside it. */
class MapGeometryFlyout(context: Context, val geometry: MapGeometry) : FlyoutProvider(context) {

    private val header: TextView = TextView(context).apply {
        text = geometry.title
        // The icon is looked up by name among the app's drawables. With no name, or a name that
        // matches no drawable, the id is 0 and no icon is drawn.
        val icon = geometry.iconResName?.let { context.resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }

    override fun getType(): TalnolorDataTypes.FlyoutType = TalnolorDataTypes.FlyoutType.LOCATION

    override fun getTypeName(): String = "geometry"

    override fun isExpandable(): Boolean = false

    override fun getContentView(): View = header

    override fun getHeaderView(): View? = null

    override fun getFragment(): Fragment? = null

    override fun createView(parent: ViewGroup): View? = null
}
