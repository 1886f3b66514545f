package app.talnolor

import de.talnolor.app.menu.navigationactions.ConnectionSearch

/**
 * Starts a connection search for given parameters: opens the trip planner (ConnectionRequestScreen)
 * in its stack with them as the current request and lets it search at once.
 */
object ConnectionRequestLauncher {
    /**
     * [requestCode] says where the search comes from (1 the planner's take-me-there bar, 2 the home
     * screen's module); the planner opens the same way for both.
     */
    @JvmStatic
    fun start(navigator: ViewNavigation, params: ConnectionRequestParams, requestCode: Int) {
        val builder = TripSearchScreen.Builder()
        builder.request = params
        val screen = builder.build(ScreenConfiguration(null, true, true))
        navigator.showView(screen, ConnectionSearch, 7)
    }
}
