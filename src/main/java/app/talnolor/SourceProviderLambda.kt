package app.talnolor

import lib.app.ui.NavigationScreen

class SourceProviderLambda( val source: ScreenHolder ) : () -> NavigationScreen
{
    /**
     * Each call gives the same screen holder: the main container's entry is the screen itself
     * (ContainerSlots.resolveMainContainer).
     */
    override fun invoke(): NavigationScreen = source
}
