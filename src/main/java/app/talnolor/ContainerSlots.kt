/*
 * Holds a set of allowed navigation containers and collects the screen built for each one, keyed
 * by container in insertion order.
 */
package app.talnolor

import lib.app.navigation.Navigator
import lib.app.ui.NavigationScreen

class ContainerSlots (
    val text: String?,
    availableContainers: Set<Navigator.Container>
) {

    val availableContainers: Collection<Navigator.Container> = availableContainers

    val containerResults = LinkedHashMap<Navigator.Container, NavigationScreen>()

    fun resolveMainContainer(action: Function0<NavigationScreen>) {
        // The screen factory runs only when MAIN is among the allowed containers, so it is never
        // invoked otherwise.
        if (Navigator.Container.MAIN in availableContainers) {
            containerResults[Navigator.Container.MAIN] = action.invoke()
        }
    }
}
