/*
 * Forwards a floor chosen in the floor chooser to the map screen's view model, where it is stored
 * in the map padding live data; a null selection is ignored.
 */
package app.talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.floorchooser.FloorChooserView

/**
 * A [FloorChooserView.FloorSelectionListener] which sets the selected floor on the [MapViewModel]
 */
class MapFloorListener(val mapScreen: MapScreen) : FloorChooserView.FloorSelectionListener {

    override fun onFloorSelected(floor: DataView?) {
        if (floor != null) {
            val model = mapScreen.mapViewModel
            model.mapPaddingLiveData.updateValue(floor)
        }
    }

}
