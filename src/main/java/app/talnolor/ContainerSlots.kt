package app.talnolor

class ContainerSlots (
    val text: String?,
    availableContainers: Set<ViewNavigation.Container>
) {

    /**
     * The set is exposed as a read-only collection.
     */
    val availableContainers: Collection<ViewNavigation.Container> = availableContainers

    val containerResults = LinkedHashMap<ViewNavigation.Container, ViewNavigation.ContainerResult>()

    /**
     * The action runs only when MAIN is available, so a missing MAIN slot leaves containerResults
     * unchanged and never invokes the action.
     */
    fun resolveMainContainer(action: Function0<ViewNavigation.ContainerResult>) {
        if (ViewNavigation.Container.MAIN in availableContainers) {
            containerResults[ViewNavigation.Container.MAIN] = action.invoke()
        }
    }
}
