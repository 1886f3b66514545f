/*
 * Adapts a two-argument location callback to one argument, always passing true.
 */
package app.talnolor

import de.talnolor.data.Location

class ConfirmedLocationHandler(
    val onLocation: (Location, Boolean) -> Unit
) : (Location) -> Unit {
    override fun invoke(location: Location){
        onLocation.invoke(location, true)
    }
}
