package app.talnolor

import android.view.View
import de.talnolor.map.viewmodel.MapViewModel

/**
 * Keeps the map's top padding at the part of the request screen that covers the map: the
 * container's height less its map transition parts (which give way to the map).
 */
class LayoutChangeListener(private val controller: MapExpandController, private val model: MapViewModel) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (controller.enabled) {
            model.setMapPaddingTop(v.height - MapExpandController.totalTaggedHeight(v))
        }
    }
}
