package app.talnolor

import de.talnolor.app.menu.navigationactions.ConnectionSearch

/**
 * Opens the trip planner (ConnectionRequestScreen) in its stack with a request: [Builder.setMode]
 * 100 lets it search at once (the request's target was just picked), 200 opens it for the user to
 * complete the request.
 */
class ConnectionSearchFlow private constructor() {

    class Builder {
        /** The request the planner opens with; the current request stays when null. */
        @JvmField
        var requestParams: ConnectionRequestParams? = null

        private var mode = 200

        fun setMode(mode: Int) {
            this.mode = mode
        }

        fun start(navigator: ViewNavigation?) {
            val builder = TripSearchScreen.Builder()
            builder.request = requestParams
            val screen = builder.build(if (mode == 100) ScreenConfiguration(null, true, true) else null)
            navigator?.showView(screen, ConnectionSearch, 7)
        }
    }
}
