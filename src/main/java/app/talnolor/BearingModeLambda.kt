/*
 * Forwards each bearing update mode it receives straight to the screen's map component.
 */
package app.talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.BearingUpdateMode

class BearingModeLambda(val screen: MapScreen) : Function1<BearingUpdateMode, Unit> {

    override fun invoke(p1: BearingUpdateMode) {
        screen.mapComponent.setBearingUpdateMode(p1)
    }

}
