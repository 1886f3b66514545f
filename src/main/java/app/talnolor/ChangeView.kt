package app.talnolor

import lib.app.navigation.Navigator
import java.util.EnumSet

/**
 * Fills the containers of the named view (e.g. "bottom") through [populate] and shows the screen
 * it gives for the main container on the current stack.
 */
fun DetailsNavigator.changeView(view: String?, populate: ContainerSlots.() -> Unit) {
    val slots = ContainerSlots(view, EnumSet.of(Navigator.Container.MAIN))
    slots.populate()
    slots.containerResults[Navigator.Container.MAIN]?.let { showScreen(it, 0) }
}
