/*
 * Given container slots, resolves their main container through a SourceProviderLambda that wraps
 * the captured screen state.
 */
package app.talnolor

class ChangeViewLambda(private val viewModelState: ScreenState) : Function1<ContainerSlots, Unit> {
    override fun invoke(containerSlots: ContainerSlots) {
        val viewModelState = viewModelState
        containerSlots.resolveMainContainer(SourceProviderLambda(viewModelState))
    }

}
