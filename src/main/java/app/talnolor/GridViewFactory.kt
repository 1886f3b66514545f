/*
 * Turns a location's data grids into a flyout: each grid gets its own grid layout, stacked in one
 * vertical panel, and no label text is offered.
 */
package app.talnolor

import android.content.Context
import android.widget.LinearLayout
import de.talnolor.data.Location
import de.talnolor.ui.view.DynamicDataGridLayout

class GridViewFactory(private val context: Context) : LocationViewFactory {

    override fun getLocationLabel(location: Location): String? {
        return null
    }

    override fun createGridView(location: Location): BaseFlyout? {
        // A null or empty grid list gives null rather than an empty flyout.
        return location.dataGrids?.takeIf { !it.isNullOrEmpty() }?.let {
            val gridsPanel = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            it.forEach {
                gridsPanel.addView(
                    DynamicDataGridLayout(gridsPanel.context).apply {
                        setDataGrid(it)
                    })
            }

            return BaseFlyout(gridsPanel)
        }
    }
}
