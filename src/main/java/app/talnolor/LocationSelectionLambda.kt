/*
 * Forwards a selected location to the presenter with the fixed value 10000; the Boolean flag is
 * ignored.
 */
package app.talnolor

import de.talnolor.data.Location
import kotlin.jvm.internal.Lambda

class LocationSelectionLambda(private val handler: ConnectionRequestPresenter) :
    Lambda<Unit>(2),
    Function2<Location, Boolean, Unit> {
    override fun invoke(loc: Location, flag: Boolean) {
        val startAnchor = loc
        handler.onLocationSelected(startAnchor, 10000)
    }
}
